/*
 * Offers two navigation requests from the detail screen. navigateToArticleList carries a channel
 * id and a flag; navigateToDetail carries an id and a url. Each request class keeps its values in
 * a private map and rejects null strings in its constructor and setters. Each turns the map into a
 * fresh Bundle in getArguments and pairs it with a fixed action id from getActionId. The
 * article-list bundle uses exactly the "channelid" string and "frommenus" boolean that
 * ArticleListFragmentArgs.fromBundle requires, so it passes those checks.
 */
package com.miterex.official.detail;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.miterex.official.R;

import java.util.HashMap;

public class DetailFragmentDirections {
    private DetailFragmentDirections() {
    }

    /**
     * Throws IllegalArgumentException when channelid is null. The flag is a primitive and is
     * always accepted.
     */
    public static NavigateToArticleList navigateToArticleList(String channelid, boolean frommenus) {
        return new NavigateToArticleList(channelid, frommenus);
    }

    public static NavigateToDetail navigateToDetail(String id, String url) {
        return new NavigateToDetail(id, url);
    }

    public static class NavigateToArticleList implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * Both keys are stored on success, so getFrommenus and getArguments always find the flag.
         */
        private NavigateToArticleList(String channelid, boolean frommenus) {
            if (channelid != null) {
                this.arguments.put("channelid", channelid);
                this.arguments.put("frommenus", Boolean.valueOf(frommenus));
                return;
            }
            throw new IllegalArgumentException("Argument \"channelid\" is marked as non-null but was passed a null value.");
        }

        public int getActionId() {
            return R.id.navigateToArticleList;
        }

        /**
         * The constructor stores both keys, so the bundle always holds both, which matches what
         * ArticleListFragmentArgs.fromBundle requires.
         */
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("channelid")) {
                bundle.putString("channelid", (String) this.arguments.get("channelid"));
            }
            if (this.arguments.containsKey("frommenus")) {
                bundle.putBoolean("frommenus", ((Boolean) this.arguments.get("frommenus")).booleanValue());
            }
            return bundle;
        }

        public String getChannelid() {
            return (String) this.arguments.get("channelid");
        }

        public boolean getFrommenus() {
            return ((Boolean) this.arguments.get("frommenus")).booleanValue();
        }

        public int hashCode() {
            // Same formula as ArticleListFragmentArgs.hashCode, then multiplied by 31 with the
            // action id added. For example, a channel hash of 1 with the flag false gives (32 * 31
            // + 0) * 31 = 30752, plus the action id.
            return ((((getChannelid() != null ? getChannelid().hashCode() : 0) + 31) * 31) + (getFrommenus() ? 1 : 0)) * 31 + getActionId();
        }

        /**
         * A null throws the same message as the constructor. Otherwise the value is replaced in
         * place and this is returned.
         */
        public NavigateToArticleList setChannelid(String channelid) {
            if (channelid != null) {
                this.arguments.put("channelid", channelid);
                return this;
            }
            throw new IllegalArgumentException("Argument \"channelid\" is marked as non-null but was passed a null value.");
        }

        /**
         * Mutates in place, which changes the equals and hashCode results of this instance.
         */
        public NavigateToArticleList setFrommenus(boolean frommenus) {
            this.arguments.put("frommenus", Boolean.valueOf(frommenus));
            return this;
        }

        public String toString() {
            return "NavigateToArticleList(actionId=" + getActionId() + "){channelid=" + getChannelid() + ", frommenus=" + getFrommenus() + "}";
        }

        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            NavigateToArticleList navigateToArticleList = (NavigateToArticleList) obj;
            if (this.arguments.containsKey("channelid") != navigateToArticleList.arguments.containsKey("channelid")) {
                return false;
            }
            if (getChannelid() != null ? !getChannelid().equals(navigateToArticleList.getChannelid()) : navigateToArticleList.getChannelid() != null) {
                return false;
            }
            // Requires the same channelid, the same flag and the same action id. The flag is
            // compared only after both sides are confirmed to hold the key.
            return this.arguments.containsKey("frommenus") == navigateToArticleList.arguments.containsKey("frommenus") && getFrommenus() == navigateToArticleList.getFrommenus() && getActionId() == navigateToArticleList.getActionId();
        }
    }

    /**
     * Has the same shape as ArticleListFragmentDirections.NavigateToDetail but is a separate
     * class, so equals, which compares getClass, never matches instances across the two.
     */
    public static class NavigateToDetail implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * The url check runs only after id passes, so a null id is reported first.
         */
        private NavigateToDetail(String id, String url) {
            if (id != null) {
                this.arguments.put("id", id);
                if (url != null) {
                    this.arguments.put("url", url);
                    return;
                }
                throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
            }
            throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
        }

        public int getActionId() {
            return R.id.navigateToDetail;
        }

        /**
         * Each call returns a new Bundle that reflects any setter calls made so far.
         */
        public Bundle getArguments() {
            Bundle bundle = new Bundle();
            if (this.arguments.containsKey("id")) {
                bundle.putString("id", (String) this.arguments.get("id"));
            }
            if (this.arguments.containsKey("url")) {
                bundle.putString("url", (String) this.arguments.get("url"));
            }
            return bundle;
        }

        public String getId() {
            return (String) this.arguments.get("id");
        }

        public String getUrl() {
            return (String) this.arguments.get("url");
        }

        public int hashCode() {
            // Computed as ((idHash + 31) * 31 + urlHash) * 31 + actionId, with wrapping int
            // arithmetic. A null id or url contributes 0 for its hash, but the constructor and
            // setters keep both non-null.
            return ((((getId() != null ? getId().hashCode() : 0) + 31) * 31) + (getUrl() != null ? getUrl().hashCode() : 0)) * 31 + getActionId();
        }

        /**
         * Rejects null like the constructor. On success it overwrites the id in place and returns
         * this.
         */
        public NavigateToDetail setId(String id) {
            if (id != null) {
                this.arguments.put("id", id);
                return this;
            }
            throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
        }

        /**
         * Rejects null like the constructor. On success it overwrites the url in place and returns
         * this.
         */
        public NavigateToDetail setUrl(String url) {
            if (url != null) {
                this.arguments.put("url", url);
                return this;
            }
            throw new IllegalArgumentException("Argument \"url\" is marked as non-null but was passed a null value.");
        }

        public String toString() {
            return "NavigateToDetail(actionId=" + getActionId() + "){id=" + getId() + ", url=" + getUrl() + "}";
        }

        /**
         * Key presence and values are compared in order, id before url, and the action ids must
         * match last.
         */
        public boolean equals(Object obj) {
            if (this == obj) {
                return true;
            }
            if (obj == null || getClass() != obj.getClass()) {
                return false;
            }
            NavigateToDetail navigateToDetail = (NavigateToDetail) obj;
            if (this.arguments.containsKey("id") != navigateToDetail.arguments.containsKey("id")) {
                return false;
            }
            if (getId() != null ? !getId().equals(navigateToDetail.getId()) : navigateToDetail.getId() != null) {
                return false;
            }
            if (this.arguments.containsKey("url") != navigateToDetail.arguments.containsKey("url")) {
                return false;
            }
            if (getUrl() != null ? !getUrl().equals(navigateToDetail.getUrl()) : navigateToDetail.getUrl() != null) {
                return false;
            }
            return getActionId() == navigateToDetail.getActionId();
        }
    }
}
