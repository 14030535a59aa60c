#!/usr/bin/env bash
# Run by Maven in generate-sources: puts the AARs' classes on the class path, makes R with aapt
# and builds the photo-filter stand-in's native library (stubs/native).
set -euo pipefail
target=target
rm -rf "$target/aar" && mkdir -p "$target/aar" "$target/classes" "$target/test-classes" "$target/native" "$target/generated-sources/aapt"
unpack() { # aar, dir
    mkdir -p "$2"
    local archive; archive=$(realpath "$1")
    if command -v unzip >/dev/null; then unzip -qo "$archive" -d "$2"; else (cd "$2" && jar xf "$archive"); fi
}
classes() { # classes.jar, destination
    local tmp archive; tmp=$(mktemp -d); archive=$(realpath "$1")
    (cd "$tmp" && jar xf "$archive") && rm -rf "$tmp/META-INF" && cp -r "$tmp"/. "$2" && rm -rf "$tmp"
}
res=() packages=()
for aar in "$target"/aar-files/main/*.aar; do
    dir="$target/aar/$(basename "$aar" .aar)"
    unpack "$aar" "$dir"
    [ -f "$dir/classes.jar" ] && classes "$dir/classes.jar" "$target/classes"
    [ -d "$dir/res" ] && res+=(-S "$dir/res")
    if [ -s "$dir/R.txt" ]; then packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)"); fi
done
for aar in "$target"/aar-files/test/*.aar; do
    [ -f "$target/aar-files/main/$(basename "$aar")" ] && continue
    dir="$target/aar/test-$(basename "$aar" .aar)"
    unpack "$aar" "$dir"
    [ -f "$dir/classes.jar" ] && classes "$dir/classes.jar" "$target/test-classes"
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --custom-package com.pridefen.bodybuilderphotosuit \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" -J "$target/generated-sources/aapt" -F "$target/resources.ap_"
jdk=$(dirname "$(dirname "$(readlink -f "$(command -v javac)")")")
gcc -O2 -shared -fPIC -I"$jdk/include" -I"$jdk/include/linux" stubs/native/NativeImageProcessor.c \
    -o "$target/native/libNativeImageProcessor.so"
