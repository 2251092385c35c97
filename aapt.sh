#!/usr/bin/env bash
# Explodes the support library AARs onto the class paths and runs Debian's aapt:
# it makes com.ea.gamestore.R, the AARs' R classes and the resource apk Robolectric reads.
set -euo pipefail
out="$1"
base="$(cd "$(dirname "$0")" && pwd)"
framework=/usr/share/android-framework-res/framework-res.apk
mkdir -p "$out/classes" "$out/test-classes" "$out/generated-sources/aapt"
explode() { # $1 aar folder, $2 where the classes go
	for aar in "$out/aars/$1"/*.aar; do
		[ -e "$aar" ] || continue
		dir="$out/aar/$1/$(basename "$aar" .aar)"
		if [ ! -d "$dir" ]; then
			mkdir -p "$dir"
			unzip -qo "$aar" -d "$dir"
		fi
		for jar in "$dir"/classes.jar "$dir"/libs/*.jar; do
			# unzip exits 11 when a jar holds nothing but META-INF.
			if [ -e "$jar" ]; then unzip -qo "$jar" -d "$2" -x "META-INF/*" 2>/dev/null || [ $? = 11 ]; fi
		done
	done
}
explode main "$out/classes"
explode test "$out/test-classes"
args=() packages=()
for dir in "$out"/aar/main/*/; do
	[ -d "$dir/res" ] && args+=(-S "$dir/res")
	if [ -s "$dir/R.txt" ]; then
		packages+=("$(sed -n 's/.*package="\([^"]*\)".*/\1/p' "$dir/AndroidManifest.xml" | head -n 1)")
	fi
done
assets=()
[ -d "$base/src/main/assets" ] && assets=(-A "$base/src/main/assets")
aapt package -f -m --auto-add-overlay -M "$base/src/main/AndroidManifest.xml" -I "$framework" \
	-S "$base/src/main/res" "${assets[@]}" "${args[@]}" -J "$out/generated-sources/aapt" \
	--extra-packages "$(IFS=:; echo "${packages[*]}")" -F "$out/resources.ap_"
