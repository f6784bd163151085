#!/usr/bin/env bash
# Unpacks the AARs that maven-dependency-plugin copied to target/aar, puts their classes.jar on the
# class path (main into target/classes, test into target/test-classes), runs aapt over the app's res
# and each AAR's res, and writes the config that Robolectric reads. Run by the pom from the project root.
set -euo pipefail
top=$(pwd)
t=$top/target
pkg=memory.verses.com.asvbiblekymv
mkdir -p "$t/classes" "$t/test-classes/com/android/tools" "$t/generated-sources/aapt" src/main/assets
res=()
extra=()
for scope in main test; do
    [ "$scope" = main ] && classes=$t/classes || classes=$t/test-classes
    for aar in "$t"/aar/$scope/*/*.aar; do
        [ -e "$aar" ] || continue
        dir=$t/aar-x/$scope/$(basename "$aar" .aar)
        rm -rf "$dir" && mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        [ -f "$dir/classes.jar" ] && (cd "$classes" && jar xf "$dir/classes.jar")
        if [ "$scope" = main ] && [ -n "$(ls -A "$dir/res" 2>/dev/null)" ]; then
            res+=(-S "$dir/res")
            extra+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
        fi
    done
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
    -I /usr/share/android-framework-res/framework-res.apk \
    -S src/main/res "${res[@]}" -A src/main/assets \
    --custom-package $pkg --extra-packages "$(IFS=:; echo "${extra[*]}")" \
    -J "$t/generated-sources/aapt" -F "$t/resources.ap_"
cat > "$t/test-classes/com/android/tools/test_config.properties" <<PROPS
android_merged_manifest=$top/src/main/AndroidManifest.xml
android_resource_apk=$t/resources.ap_
android_custom_package=$pkg
PROPS
