#!/usr/bin/env bash
# Makes R.java (the app's and one per library package with resources) and the resources apk
# with Debian's aapt1 against the API 29 framework, then tells Robolectric where they are.
# aapt1 knows no res/navigation: the graphs are staged as xml resources and R gets a
# `navigation` class with the same ids. Library resources are staged with the two forms aapt1
# rejects rewritten: "@id/x" forward references and constraintlayout's
# <attr name="android:..." format="...">.
set -euo pipefail
main=$1 aars=$2 target=$3
framework=/usr/share/android-framework-res/framework-res.apk
stage=$target/res-stage
rdir=$target/generated-sources/r
rm -rf "$stage" "$rdir"
mkdir -p "$stage/app" "$stage/libs" "$rdir"

cp -r "$main/res/." "$stage/app/"
if [ -d "$stage/app/navigation" ]; then
    mkdir -p "$stage/app/xml"
    mv "$stage/app/navigation/"*.xml "$stage/app/xml/"
    rmdir "$stage/app/navigation"
fi

libs=() packages=()
for dir in "$aars"/*/; do
    name=$(basename "$dir")
    if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
        cp -r "$dir/res" "$stage/libs/$name"
        libs+=(-S "$stage/libs/$name")
    fi
    if [ -s "$dir/R.txt" ]; then
        packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)")
    fi
done
find "$stage/libs" -name '*.xml' -exec sed -i \
    -e 's/"@id\//"@+id\//g' -e 's/>@id\//>@+id\//g' \
    -e 's/<attr format="[^"]*" name="android:/<attr name="android:/g' {} +

aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M "$main/AndroidManifest.xml" -S "$stage/app" "${libs[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J "$rdir" -F "$target/resources.apk"

r=$rdir/com/miterex/official/R.java
if [ -d "$main/res/navigation" ]; then
    {
        echo "    public static final class navigation {"
        for f in "$main/res/navigation/"*.xml; do
            n=$(basename "$f" .xml)
            sed -n '/public static final class xml /,/^    }/p' "$r" | grep -m1 "public static final int $n="
        done
        echo "    }"
        echo "}"
    } > "$stage/navigation.java"
    sed -i '$ d' "$r"
    cat "$stage/navigation.java" >> "$r"
fi

config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<PROPS
android_merged_manifest=$main/AndroidManifest.xml
android_resource_apk=$target/resources.apk
android_custom_package=com.miterex.official
PROPS
