#!/bin/bash
# Unzips each AAR of target/aar-files into target/aar/<name>/ (res/, R.txt, AndroidManifest.xml),
# its classes.jar and libs/*.jar into target/classes, or, for Robolectric's androidx.test AARs,
# into target/test-aar-classes.
set -e
target="$1"
mkdir -p "$target/classes" "$target/aar" "$target/test-aar-classes"
for aar in "$target"/aar-files/*.aar; do
    name=$(basename "$aar" .aar)
    dir="$target/aar/$name"
    rm -rf "$dir"
    mkdir -p "$dir"
    unzip -q -o "$aar" -d "$dir"
    case "$name" in
        androidx.*) classes="$target/test-aar-classes" ;;
        *) classes="$target/classes" ;;
    esac
    for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
        [ -f "$jar" ] && unzip -qq -o "$jar" -d "$classes"
    done
    rm -rf "$dir"/classes.jar "$dir"/libs
done
