package com.miterex.official.home;

import com.miterex.official.articlelist.ArticleListFragmentDirections;

/** Navigation actions leaving the home screen, reusing the article list's detail action. */
public class HomeFragmentDirections {
    private HomeFragmentDirections() {
    }

    /**
     * Returns the article list's action type, so the detail arguments are built in one place.
     */
    public static ArticleListFragmentDirections.NavigateToDetail navigateToDetail(String id, String url) {
        return ArticleListFragmentDirections.navigateToDetail(id, url);
    }
}
