/* Stand-in for the Updatable interface of the application framework, which the served appframework 1.0.3 does not have. */
package org.jdesktop.application;

/**
 * Something that refreshes its state on request.
 */
public interface Updatable {
    void update();
}
