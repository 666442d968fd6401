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
            unzip -q -o "$f" -d "$dir"
            jars=("$dir/classes.jar")
            [ -d "$dir/libs" ] && jars+=("$dir"/libs/*.jar)
            for j in "${jars[@]}"; do
                [ -f "$j" ] && unzip -q -o "$j" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
            done
            ;;
        *.jar)
            unzip -q -o "$f" -d "$target/classes" -x 'META-INF/*.SF' 'META-INF/*.RSA' 'META-INF/*.DSA' 'module-info.class'
            ;;
    esac
done
