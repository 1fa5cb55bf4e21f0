#!/bin/sh
# Unpacks the AARs that Maven gathered (their classes into target/classes) and makes R
# and the resource table with Debian's aapt.
set -e
cd "$(dirname "$0")/../.."
rm -rf target/aar target/generated-sources/r
mkdir -p target/aar target/classes target/generated-sources/r
res=""
packages=""
for aar in target/aar-files/*.aar; do
    dir=target/aar/$(basename "$aar" .aar)
    unzip -q -o "$aar" -d "$dir"
    if [ -f "$dir/classes.jar" ]; then unzip -q -o "$dir/classes.jar" -d target/classes; fi
    if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
    if [ -s "$dir/R.txt" ]; then
        package=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)
        packages="$packages${packages:+:}$package"
    fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -I /usr/share/android-framework-res/framework-res.apk -J target/generated-sources/r \
    --extra-packages "$packages" -F target/guessthenumber.ap_
