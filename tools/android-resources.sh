#!/usr/bin/env bash
# The Android build's part that Maven lacks, run by pom.xml before compiling:
#  - unpacks each AAR in target/aar (copied there by maven-dependency-plugin) and puts its classes on the class path
#    (target/classes; target/test-classes for the test-only ones in target/aar-test);
#  - links the app's resources with the libraries' by Debian's aapt against the framework-res.apk given as $1, making
#    one R class per package that reads its own R and the resource APK that Robolectric loads;
#  - writes com/android/tools/test_config.properties, which tells Robolectric where the APK, manifest and assets are.
set -euo pipefail
framework=$1
t=target

# AARs: classes onto the class path, resources and packages collected
mkdir -p $t/classes $t/aar-unpacked
res_args=() packages=(com.gallelio.makealive com.dalsalix.imageblurkt_lib) changed=
for aar in $t/aar/*.aar; do
  d=$t/aar-unpacked/$(basename "$aar" .aar)
  if [[ ! -d $d ]]; then
    changed=1
    mkdir -p "$d" && unzip -qo "$aar" -d "$d"
    for j in "$d"/classes.jar "$d"/libs/*.jar; do [[ -f $j ]] && unzip -qo "$j" -d $t/classes; done
    if [[ -d $d/res ]]; then
      # what the old aapt cannot read is rewritten in the linked copies
      python3 "$(dirname "$0")/old-aapt.py" "$d/res"
    fi
  fi
  [[ -d $d/res ]] && res_args+=(-S "$d/res")
  pkg=$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)
  [[ -n $pkg ]] && packages+=("$pkg")
done

# Test-only AARs: classes onto the test class path
mkdir -p $t/test-classes
for aar in $t/aar-test/*.aar; do
  d=$t/aar-unpacked/test-$(basename "$aar" .aar)
  [[ -d $d ]] || { mkdir -p "$d" && unzip -qo "$aar" classes.jar -d "$d" && unzip -qo "$d/classes.jar" -d $t/test-classes; }
done

# Resources
apk=$t/resources.ap_
if [[ -n $changed || ! -f $apk || -n $(find src/main/res src/main/AndroidManifest.xml -newer $apk 2>/dev/null | head -1) ]]; then
  rm -rf $t/generated-sources/r && mkdir -p $t/generated-sources/r
  aapt package -f -m --auto-add-overlay --no-version-vectors \
    -M src/main/AndroidManifest.xml -S src/main/res "${res_args[@]}" -I "$framework" \
    --extra-packages "$(IFS=:; echo "${packages[*]}")" \
    -J $t/generated-sources/r -F $apk
fi

mkdir -p $t/test-classes/com/android/tools $t/assets
cat > $t/test-classes/com/android/tools/test_config.properties <<EOF
android_resource_apk=$PWD/$apk
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/$t/assets
android_custom_package=com.gallelio.makealive.android
EOF
