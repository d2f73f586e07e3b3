package com.jp.app.mpd.gui.options;

class FavoritesRefresher implements Runnable {
    final OptionsView view;
    FavoritesRefresher(OptionsView paramOptionsView) {
        view = paramOptionsView;
    }
    public void run() {
        view.pnlFavorites.refresh();
    }
}
