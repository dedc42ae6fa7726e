#!/usr/bin/env bash
# Unpacks the AARs' classes and runs Debian's aapt over the app's and the AARs' resources:
# makes R for every package the code imports and the resource APK that Robolectric loads.
set -euo pipefail
base=$(cd "$(dirname "$0")" && pwd)
out=${1:-$base/target}
need=""
command -v aapt >/dev/null || need="$need aapt"
command -v unzip >/dev/null || need="$need unzip"
FW=/usr/share/android-framework-res/framework-res.apk
[ -f "$FW" ] || need="$need android-framework-res"
if [ -n "$need" ]; then apt-get update -qq && apt-get install -y -qq $need; fi
mkdir -p "$out/classes" "$out/aars" "$out/generated-sources/r"
res_args=(-S "$base/src/main/res")
pkgs="com.mycams.cam:com.huawei.hms.sdk:com.velravik.sdk"
IFS=: read -ra aars < "$out/aars.txt" || true
for aar in "${aars[@]}"; do
  name=$(echo "${aar%.aar}" | sed "s|.*/repository/||" | tr / _)
  dir="$out/aars/$name"
  if [ ! -d "$dir" ]; then
    mkdir -p "$dir" && unzip -qo "$aar" -d "$dir"
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$out/classes"
    for jar in "$dir"/libs/*.jar; do [ -f "$jar" ] && unzip -qo "$jar" -d "$out/classes"; done
    rm -rf "$out/classes/META-INF"
  fi
  if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
    res_args+=(-S "$dir/res")
    pkg=$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -1)
    [ -n "$pkg" ] && pkgs="$pkgs:$pkg"
  fi
done
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" "${res_args[@]}" \
  -I "$FW" --extra-packages "$pkgs" -J "$out/generated-sources/r" -F "$out/app-res.apk"
