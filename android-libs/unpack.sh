#!/usr/bin/env bash
# Unzips the copied AARs into target/aar/<name>/ (their res/ is read by the app's aapt step) and
# merges every classes.jar, libs/*.jar and plain jar into target/classes, the module's jar.
set -euo pipefail
target=$1
rm -rf "$target/aar" "$target/classes"
mkdir -p "$target/aar" "$target/classes"
for f in "$target"/libs/*; do
    name=$(basename "$f")
    case "$name" in
        *.aar)
            dir="$target/aar/${name%.aar}"
            unzip -qq -o "$f" -d "$dir"
            jars=("$dir/classes.jar")
            [ -d "$dir/libs" ] && jars+=("$dir"/libs/*.jar)
            for j in "${jars[@]}"; do
                [ -f "$j" ] && unzip -qq -o "$j" -d "$target/classes"
            done
            ;;
        *.jar)
            unzip -qq -o "$f" -d "$target/classes"
            ;;
    esac
done
# Signature files of signed jars do not match the merged jar.
rm -f "$target"/classes/META-INF/*.SF "$target"/classes/META-INF/*.RSA "$target"/classes/META-INF/*.DSA "$target"/classes/module-info.class
