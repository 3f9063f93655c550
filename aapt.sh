#!/bin/bash
# Unpacks the AARs that Maven copied to <target>/aars: their classes go to <target>/classes for
# both compilers and the tests, their res/ and package into one aapt call, which writes R for the
# app, for com.norvezo.common and for each library, and the resource APK that Robolectric loads.
set -e
cd "$(dirname "$0")"
target=$1
gen=$target/generated-sources/r
mkdir -p "$gen" "$target/classes"
res=()
pkgs=com.norvezo.common
for aar in "$target"/aars/*.aar; do
    dir=${aar%.aar}
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -qo "$dir/classes.jar" -d "$target/classes"; fi
    if [ -d "$dir/res" ]; then res+=(-S "$dir/res"); fi
    pkgs+=:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
done
aapt package -f -m -J "$gen" -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" --auto-add-overlay \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    --extra-packages "$pkgs" -F "$target/app.ap_"
