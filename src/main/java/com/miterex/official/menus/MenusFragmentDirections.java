package com.miterex.official.menus;

import com.miterex.official.detail.DetailFragmentDirections;

/** Navigation actions leaving the menu screen, reusing the detail screen's article list action. */
public class MenusFragmentDirections {
    private MenusFragmentDirections() {
    }

    /**
     * Arguments go in the order channelid, then frommenus. DetailFragment passes an article url as
     * channelid, with false.
     */
    public static DetailFragmentDirections.NavigateToArticleList navigateToArticleList(String channelid, boolean frommenus) {
        return DetailFragmentDirections.navigateToArticleList(channelid, frommenus);
    }
}
