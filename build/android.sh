#!/usr/bin/env bash
# Android's part of the Maven build (run by pom.xml at generate-sources):
# the AARs' classes onto the class path, Java from the AIDL files (Debian's aidl), and R with the
# resource APK that Robolectric loads (Debian's aapt), plus the file that tells Robolectric of both.
set -euo pipefail
cd "$(dirname "$0")/.."
target=target
gen=$target/generated-sources
framework=/usr/share/android-framework-res/framework-res.apk

rm -rf "$gen/aidl" "$gen/r" "$target/aar/unpacked"
mkdir -p "$gen/aidl" "$gen/r" "$target/classes" "$target/test-classes/com/android/tools"

res_dirs=()
packages=()
for aar in "$target"/aar/test/*.aar; do
    name=$(basename "$aar" .aar)
    dir=$target/aar/unpacked/$name
    mkdir -p "$dir"
    unzip -qo "$aar" -d "$dir"
    if [ -f "$target/aar/main/$name.aar" ]; then
        classes=$target/classes
        if [ -d "$dir/res" ] && [ -n "$(ls -A "$dir/res")" ]; then
            res_dirs+=(-S "$dir/res")
            packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    else
        classes=$target/test-classes
    fi
    [ -f "$dir/classes.jar" ] && unzip -qo "$dir/classes.jar" -d "$classes" -x 'META-INF/*'
done

for file in $(grep -rl --include='*.aidl' '^ *\(oneway \)\?interface ' src/main/aidl stubs/aidl); do
    aidl -Isrc/main/aidl -Istubs/aidl -o"$gen/aidl" "$file"
done

extra=$(IFS=:; echo "${packages[*]}")
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res "${res_dirs[@]}" \
    -I "$framework" -J "$gen/r" -F "$target/resources.ap_" --extra-packages "$extra"

base=$(pwd)
cat > "$target/test-classes/com/android/tools/test_config.properties" <<EOF
android_merged_manifest=$base/src/main/AndroidManifest.xml
android_resource_apk=$base/$target/resources.ap_
android_custom_package=com.renmeren.roseoldradio
EOF
