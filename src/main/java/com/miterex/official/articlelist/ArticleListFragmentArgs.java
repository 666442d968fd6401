/*
 * Holds the two arguments the article list screen receives: a required non-null channel id string
 * under "channelid" and a required boolean under "frommenus", both kept in one map. fromBundle
 * checks an incoming Bundle and fills the map. toBundle writes the map back out under the same
 * keys. The nested Builder assembles or copies an instance before build. Equality, hashing and the
 * string form all read the map through the two getters.
 */
package com.miterex.official.articlelist;

import android.os.Bundle;

import androidx.navigation.NavArgs;

import java.util.HashMap;

public class ArticleListFragmentArgs implements NavArgs {
    /**
     * Every path that produces an instance puts both keys, so the getters never unbox a missing
     * flag.
     */
    private final HashMap arguments = new HashMap();

    private ArticleListFragmentArgs() {
    }

    private ArticleListFragmentArgs(HashMap hashMap) {
        this.arguments.putAll(hashMap);
    }

    /**
     * Checks run in a fixed order: channelid present, channelid non-null, then frommenus present.
     * The first failure throws IllegalArgumentException. For example, a bundle holding only
     * channelid "news" passes the first two checks and throws the frommenus message.
     */
    public static ArticleListFragmentArgs fromBundle(Bundle bundle) {
        String channelid;
        ArticleListFragmentArgs articleListFragmentArgs = new ArticleListFragmentArgs();
        // Sets the loader the bundle uses to unparcel its values, before any key is read.
        bundle.setClassLoader(ArticleListFragmentArgs.class.getClassLoader());
        if (bundle.containsKey("channelid")) {
            // The key exists here, so a null result means a null value was stored, which the next
            // check rejects.
            channelid = bundle.getString("channelid");
            if (channelid != null) {
                articleListFragmentArgs.arguments.put("channelid", channelid);
                if (bundle.containsKey("frommenus")) {
                    articleListFragmentArgs.arguments.put("frommenus", Boolean.valueOf(bundle.getBoolean("frommenus")));
                    return articleListFragmentArgs;
                }
                throw new IllegalArgumentException("Required argument \"frommenus\" is missing and does not have an android:defaultValue");
            }
            throw new IllegalArgumentException("Argument \"channelid\" is marked as non-null but was passed a null value.");
        }
        throw new IllegalArgumentException("Required argument \"channelid\" is missing and does not have an android:defaultValue");
    }

    public String getChannelid() {
        return (String) this.arguments.get("channelid");
    }

    public boolean getFrommenus() {
        return ((Boolean) this.arguments.get("frommenus")).booleanValue();
    }

    /**
     * Only keys present in the map are written, under the names fromBundle expects, so passing the
     * result back through fromBundle gives an equal instance.
     */
    public Bundle toBundle() {
        Bundle bundle = new Bundle();
        if (this.arguments.containsKey("channelid")) {
            bundle.putString("channelid", (String) this.arguments.get("channelid"));
        }
        if (this.arguments.containsKey("frommenus")) {
            bundle.putBoolean("frommenus", ((Boolean) this.arguments.get("frommenus")).booleanValue());
        }
        return bundle;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || getClass() != obj.getClass()) {
            return false;
        }
        ArticleListFragmentArgs articleListFragmentArgs = (ArticleListFragmentArgs) obj;
        // Key presence must match before the values are compared. After that, channelid is
        // compared with a null-safe equals.
        if (this.arguments.containsKey("channelid") != articleListFragmentArgs.arguments.containsKey("channelid")) {
            return false;
        }
        if (getChannelid() != null ? !getChannelid().equals(articleListFragmentArgs.getChannelid()) : articleListFragmentArgs.getChannelid() != null) {
            return false;
        }
        return this.arguments.containsKey("frommenus") == articleListFragmentArgs.arguments.containsKey("frommenus") && getFrommenus() == articleListFragmentArgs.getFrommenus();
    }

    public int hashCode() {
        // With h the channelid hash, the result is (h + 31) * 31 plus 1 for true or 0 for false.
        // For example, h = 1 with the flag true gives 32 * 31 + 1 = 993.
        return (((getChannelid() != null ? getChannelid().hashCode() : 0) + 31) * 31) + (getFrommenus() ? 1 : 0);
    }

    public String toString() {
        return "ArticleListFragmentArgs{channelid=" + getChannelid() + ", frommenus=" + getFrommenus() + "}";
    }

    /**
     * Keeps its own map. build passes that map to the private constructor, which copies it, so
     * later builder changes do not reach instances already built.
     */
    public static class Builder {
        private final HashMap arguments = new HashMap();

        /**
         * Starts from a copy of both entries of an existing instance.
         */
        public Builder(ArticleListFragmentArgs articleListFragmentArgs) {
            this.arguments.putAll(articleListFragmentArgs.arguments);
        }

        /**
         * frommenus is a primitive and is always stored, so only a null channelid can make this
         * throw.
         */
        public Builder(String channelid, boolean frommenus) {
            if (channelid != null) {
                this.arguments.put("channelid", channelid);
                this.arguments.put("frommenus", Boolean.valueOf(frommenus));
                return;
            }
            throw new IllegalArgumentException("Argument \"channelid\" is marked as non-null but was passed a null value.");
        }

        public ArticleListFragmentArgs build() {
            return new ArticleListFragmentArgs(this.arguments);
        }

        public String getChannelid() {
            return (String) this.arguments.get("channelid");
        }

        public boolean getFrommenus() {
            // Both constructors put frommenus, so this unboxing never meets null.
            return ((Boolean) this.arguments.get("frommenus")).booleanValue();
        }

        /**
         * Replaces the value in place and returns this for chaining. A null throws the same
         * message as the constructor.
         */
        public Builder setChannelid(String channelid) {
            if (channelid != null) {
                this.arguments.put("channelid", channelid);
                return this;
            }
            throw new IllegalArgumentException("Argument \"channelid\" is marked as non-null but was passed a null value.");
        }

        public Builder setFrommenus(boolean frommenus) {
            this.arguments.put("frommenus", Boolean.valueOf(frommenus));
            return this;
        }
    }
}
