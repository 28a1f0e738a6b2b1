#!/usr/bin/env bash
# Build step run by Maven at generate-sources: unpacks the AARs that Maven copied to target/aar
# (target/aar-test for the tests), puts their classes where javac and the tests find them, and
# runs Debian's aapt once to make R for the app and each library package, and resources.ap_.
set -euo pipefail
cd "$(dirname "$0")"
t=target
mkdir -p $t/classes $t/test-classes $t/generated-sources/r $t/aar-x
res=() pkgs=()
unpack() {
    d=$t/aar-x/$(basename "$1" .aar)
    [ -d "$d" ] || { mkdir -p "$d"; unzip -qo "$1" -d "$d"; }
    for j in "$d"/classes.jar "$d"/libs/*.jar; do
        [ ! -f "$j" ] || unzip -qo "$j" -d "$2"
    done
}
for a in $t/aar/*.aar; do
    unpack "$a" $t/classes
    [ -z "$(ls -A "$d/res" 2>/dev/null)" ] || res+=(-S "$d/res")
    pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
done
for a in $t/aar-test/*.aar; do
    [ -f "$t/aar/$(basename "$a")" ] || unpack "$a" $t/test-classes
done
aapt package -f -m --auto-add-overlay -I /usr/share/android-framework-res/framework-res.apk \
    -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -F $t/resources.ap_ -J $t/generated-sources/r
