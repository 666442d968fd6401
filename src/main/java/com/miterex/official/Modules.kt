/*
 * Declares the Koin modules that wire each screen's view model to its data source. Most modules
 * register a repository as one shared instance bound to its data-source interface, plus a factory
 * that builds a new view model on each request and resolves that data source with get(). These
 * modules must be loaded into Koin before any of these view models can be requested.
 */
package com.miterex.official

import com.miterex.official.articlelist.ArticleListViewModel
import com.miterex.official.articlelist.data.ArticleListRepository
import com.miterex.official.detail.DetailViewModel
import com.miterex.official.detail.data.DetailRepository
import com.miterex.official.home.HomeViewModel
import com.miterex.official.home.data.HomeDataSource
import com.miterex.official.home.data.HomeRepository
import com.miterex.official.menus.MenusViewModel
import com.miterex.official.menus.data.MenusDataSource
import com.miterex.official.menus.data.MenusRepository
import com.miterex.official.sitemenu.SiteViewModel
import com.miterex.official.sitemenu.data.SiteDataSource
import com.miterex.official.sitemenu.data.SiteRepository
import com.miterex.official.trending.TrendingViewModel
import com.miterex.official.trending.data.TrendingDataSource
import com.miterex.official.trending.data.TrendingRepository
import org.koin.dsl.module

val homeModule = module {
    // Because this is a single, every HomeViewModel the factory creates shares this one
    // HomeRepository.
    single<HomeDataSource> { HomeRepository() }

    factory {
        HomeViewModel(dataSource = get())
    }
}

val trendingModule = module {
    single<TrendingDataSource> { TrendingRepository() }

    factory {
        TrendingViewModel(trendingDataSource = get())
    }
}

val articleListModule = module {
    factory {
        // The repository is built here rather than resolved, so each view model gets its own
        // ArticleListRepository.
        ArticleListViewModel(dataSource = ArticleListRepository())
    }
}

val detailModule = module {
    // Callers pass both values with parametersOf(url, path), and they are destructured by
    // position, so swapping them swaps which string is treated as the URL.
    factory { (detailUrl: String, path: String) ->
        DetailViewModel(DetailRepository(detailUrl, path))
    }
}

val menuModule = module {
    single<MenusDataSource> { MenusRepository() }

    factory {
        MenusViewModel(dataSource = get())
    }
}

val siteModule = module {
    single<SiteDataSource> { SiteRepository() }

    factory {
        SiteViewModel(dataSource = get())
    }
}
