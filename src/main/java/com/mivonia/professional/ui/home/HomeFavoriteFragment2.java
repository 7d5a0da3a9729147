package com.mivonia.professional.ui.home;

/** Picks the favourite for the home slot "Favorite2". */
public class HomeFavoriteFragment2 extends HomeFavoriteFragment {

    public HomeFavoriteFragment2() {
        slot = "Favorite2";
    }
}
