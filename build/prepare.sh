#!/bin/bash
# Unpacks the AAR dependencies (Maven puts none on a class path) and runs aapt:
# library classes go to target/classes (test-only ones to target/test-aar-classes, which surefire adds),
# R classes for the app and each library package to target/generated-sources/r,
# and the packaged resources to target/resources.ap_ for Robolectric.
set -e
target="$1"
base="$(cd "$(dirname "$0")/.." && pwd)"
mkdir -p "$target/aar" "$target/classes" "$target/test-aar-classes" "$target/generated-sources/r"
res_args=()
unpack() {  # $1 = class path file, $2 = class folder
    tr ':' '\n' < "$1" | while read -r aar || [ -n "$aar" ]; do
        [ -n "$aar" ] || continue
        name="$(basename "$aar" .aar)"
        grep -qxF "$aar" "$target/aar/.done" 2>/dev/null && continue
        rm -rf "$target/aar/$name"
        unzip -qo "$aar" -d "$target/aar/$name"
        [ -f "$target/aar/$name/classes.jar" ] && unzip -qo "$target/aar/$name/classes.jar" -x "META-INF/*" -d "$2" >/dev/null 2>&1 || [ $? -eq 11 ]
        echo "$aar" >> "$target/aar/.done"
        echo "$name" >> "$target/aar/.$3"
    done
}
unpack "$target/aars-compile.txt" "$target/classes" main
tr ':' '\n' < "$target/aars-test.txt" | grep -vxFf <(tr ':' '\n' < "$target/aars-compile.txt") > "$target/aars-test-only.txt" || true
unpack "$target/aars-test-only.txt" "$target/test-aar-classes" test
for name in $(sort -u "$target/aar/.main"); do
    [ -d "$target/aar/$name/res" ] && res_args+=(-S "$target/aar/$name/res")
done
packages="android.support.v7.appcompat:android.support.compat:android.support.v7.recyclerview:android.support.coordinatorlayout:android.support.mediacompat:com.afollestad.materialdialogs:me.zhanghai.android.materialprogressbar:com.soundcloud.android.crop:com.makeramen.roundedimageview"
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -S "$base/src/main/res" "${res_args[@]}" \
    -I /usr/share/android-framework-res/framework-res.apk --extra-packages "$packages" \
    -J "$target/generated-sources/r" -F "$target/resources.ap_"
# the first commit keeps its own Manifest classes as sources
find "$target/generated-sources/r" -name Manifest.java -delete
