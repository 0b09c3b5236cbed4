#!/usr/bin/env bash
# Unpacks each AAR that Maven copied to TARGET/aar-files: its classes onto the class path
# (TARGET/classes), its res/ to aapt, which links them with the app's resources into R classes
# and the resource package that Robolectric loads (TARGET/resources.ap_).
set -euo pipefail
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/generated-sources/r"
res=()
# support-compat's res/ clashes with androidx core's, so it is left out; its classes still get R.
packages="app.dsg.mapcommonlib:dsg.app.baidumapapplib:android.support.compat"
for aar in "$target"/aar-files/*.aar; do
    name="$(basename "$aar" .aar)"
    dir="$target/aar/$name"
    rm -rf "$dir"
    unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$target/classes"
    case "$name" in support-compat-*) continue ;; esac
    if [ -d "$dir/res" ]; then
        res+=(-S "$dir/res")
        packages="$packages:$(grep -o 'package="[^"]*"' "$dir/AndroidManifest.xml" | head -1 | cut -d'"' -f2)"
    fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" \
    -S "$base/src/main/res" "${res[@]}" -A "$base/src/main/assets" \
    -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" \
    --custom-package app.dsg.chinamap --extra-packages "$packages"
