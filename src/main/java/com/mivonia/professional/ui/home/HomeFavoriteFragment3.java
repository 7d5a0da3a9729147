package com.mivonia.professional.ui.home;

/** Picks the favourite for the home slot "Favorite3"; HomeFavoriteAdapter3 stores the pick. */
public class HomeFavoriteFragment3 extends HomeFavoriteFragment {

    public HomeFavoriteFragment3() {
        slot = "Favorite3";
    }
}
