package com.miterex.official.trending;

import com.miterex.official.articlelist.ArticleListFragmentDirections;

/** Navigation actions leaving the trending screen, reusing the article list's detail action. */
public class TrendingFragmentDirections {
    private TrendingFragmentDirections() {
    }

    /**
     * Both screens thus reach the same detail destination with the same id and url arguments.
     */
    public static ArticleListFragmentDirections.NavigateToDetail navigateToDetail(String id, String url) {
        return ArticleListFragmentDirections.navigateToDetail(id, url);
    }
}
