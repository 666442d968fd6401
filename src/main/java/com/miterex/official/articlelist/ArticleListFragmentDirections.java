/*
 * Builds the request for moving from the article list to the detail screen. The static factory
 * returns a NavigateToDetail that carries a required non-null id and url under the keys "id" and
 * "url". The caller reads the action resource from getActionId and the values from getArguments.
 * The setters can replace either value before the request is used.
 */
package com.miterex.official.articlelist;

import android.os.Bundle;

import androidx.navigation.NavDirections;

import com.miterex.official.R;

import java.util.HashMap;

public class ArticleListFragmentDirections {
    private ArticleListFragmentDirections() {
    }

    /**
     * Throws IllegalArgumentException if either string is null.
     */
    public static NavigateToDetail navigateToDetail(String id, String url) {
        return new NavigateToDetail(id, url);
    }

    public static class NavigateToDetail implements NavDirections {
        private final HashMap arguments = new HashMap();

        /**
         * id is checked before url, so when both are null the id message is the one thrown.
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
         * Builds a new Bundle on every call, so a later setId or setUrl shows up in the next call
         * and not in bundles already returned.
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
            // The result is ((idHash + 31) * 31 + urlHash) * 31 + actionId, using wrapping int
            // arithmetic. For example, hashes 1 and 2 give (992 + 2) * 31 = 30814, plus the action
            // id.
            return ((((getId() != null ? getId().hashCode() : 0) + 31) * 31) + (getUrl() != null ? getUrl().hashCode() : 0)) * 31 + getActionId();
        }

        /**
         * Mutates this instance and returns it for chaining. Because equals and hashCode read
         * these values, avoid changing an instance while it is a key in a hash-based collection.
         */
        public NavigateToDetail setId(String id) {
            if (id != null) {
                this.arguments.put("id", id);
                return this;
            }
            throw new IllegalArgumentException("Argument \"id\" is marked as non-null but was passed a null value.");
        }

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
         * Two requests are equal only when their id, url and action id all match. getClass must
         * also match, so a look-alike class with the same fields never compares equal.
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
