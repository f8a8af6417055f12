#!/bin/sh
# Build step that Maven runs before compiling (generate-sources), given the target directory.
# It unpacks the AARs that Maven copied to target/aar/main and target/aar/test and puts their
# classes on the class path (target/classes, target/test-classes), runs Debian's aapt to make R
# for the app and for each library package together with the resource apk, and writes the test
# config through which Robolectric finds the resource apk, the manifest and the assets.
set -e
target=$1
res=
packages=
for scope in main test; do
    classes=$target/classes
    [ $scope = test ] && classes=$target/test-classes
    mkdir -p "$classes"
    for aar in "$target/aar/$scope"/*.aar; do
        [ -e "$aar" ] || continue
        dir=${aar%.aar}
        rm -rf "$dir"
        mkdir -p "$dir"
        (cd "$dir" && jar xf "$aar")
        for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
            if [ -e "$jar" ]; then (cd "$classes" && jar xf "$jar"); fi
        done
        if [ $scope = main ]; then
            if [ -d "$dir/res" ]; then res="$res -S $dir/res"; fi
            packages="$packages:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml")"
        fi
    done
done
mkdir -p "$target/generated-sources/r"
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml -S src/main/res $res \
    -A src/main/assets -I /usr/share/android-framework-res/framework-res.apk \
    -J "$target/generated-sources/r" -F "$target/resources.ap_" --extra-packages "${packages#:}"
config=$target/test-classes/com/android/tools
mkdir -p "$config"
cat > "$config/test_config.properties" <<END
android_resource_apk=$target/resources.ap_
android_merged_manifest=$PWD/src/main/AndroidManifest.xml
android_merged_assets=$PWD/src/main/assets
android_custom_package=torsten.ostenonogrammfree
END
