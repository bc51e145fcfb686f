#!/usr/bin/env bash
# Unpacks each AAR in target/aars: its classes into target/classes, its res/ to aapt.
# Makes R (and R2 where the code reads it) for every package that reads its resources, from
# src/main/res and the unpacked AARs' res/, and target/resources.ap_, the resource package that
# Robolectric loads. Uses Debian's aapt2 against Debian's framework-res.apk; src/main/res overlays
# the AARs' resources, and its public.xml keeps the ids that hand-written R classes hold.
set -euo pipefail
target=$1 framework=$2
base=$(cd "$(dirname "$0")/.." && pwd)
packages="android.support.v7.appcompat com.beirong.beidai.megvii com.minebex.android.feedback
 com.minebex.android.hbautumn com.minebex.android.hbview com.minebex.common.share com.valsaro.beidian.bdlive
 com.valsaro.beishop.bdbase com.valsaro.beishop.discovery com.valsaro.beishop.fanli com.valsaro.beishop.home
 com.valsaro.beishop.identify com.valsaro.beishop.mine com.valsaro.beishop.store com.valsaro.minebex.automation
 com.valsaro.minebex.base com.valsaro.minebex.basesdk com.valsaro.minebex.bizview com.valsaro.minebex.compat
 com.valsaro.minebex.corebusiness com.valsaro.minebex.imageloader com.valsaro.minebex.message
 com.valsaro.minebex.weex"
r2="com.valsaro.beidian.bdlive com.valsaro.beishop.bdbase com.valsaro.beishop.discovery com.valsaro.beishop.home
 com.valsaro.beishop.mine com.valsaro.beishop.store com.valsaro.minebex.corebusiness"
res=()
compiled=$target/res-compiled
rm -rf "$compiled" && mkdir -p "$compiled" "$target/classes"
for file in "$target"/aars/*.aar; do
  aar=${file%.aar}
  [ -d "$aar" ] || { unzip -q -o "$file" -d "$aar" && unzip -q -o "$aar/classes.jar" -d "$target/classes"; }
  if [ -d "$aar/res" ]; then
    aapt2 compile --dir "$aar/res" -o "$compiled/$(basename "$aar").zip"
    res+=(-R "$compiled/$(basename "$aar").zip")
  fi
  packages+=" $(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$aar/AndroidManifest.xml" | head -n 1)"
done
aapt2 compile --dir "$base/src/main/res" -o "$compiled/main.zip"
out=$target/generated-sources/r
rm -rf "$out" && mkdir -p "$out"
aapt2 link --auto-add-overlay --manifest "$base/src/main/AndroidManifest.xml" "${res[@]}" -R "$compiled/main.zip" \
  -I "$framework" -A "$base/src/main/assets" --java "$out" --extra-packages "$(echo $packages | tr ' ' ':')" \
  -o "$target/resources.ap_"
for p in $r2; do
  dir=$out/${p//.//}
  sed 's/public final class R {/public final class R2 {/' "$dir/R.java" >"$dir/R2.java"
done
