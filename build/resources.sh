#!/usr/bin/env bash
# Run by Maven (antrun, generate-sources) from the project's root, after copy-dependencies has put
# each AAR in target/aar/<artifact>/. It unpacks the AARs, puts their classes on the class path
# (target/classes), compiles the app's resources with the libraries' by Debian's aapt into
# target/resources.ap_ (read by Robolectric), and writes the libraries' R classes. The app's R is
# the hand-written src/main/java/ir/renbelia/R.java; res/values/public.xml keeps its ids.
set -euo pipefail
t=target; x=$t/aar-x; gen=$t/generated-sources/r
rm -rf $x $gen; mkdir -p $x $gen $t/classes
res=(); pkgs=()
for aar in $(find $t/aar -name "*.aar"); do
  d=$x/$(basename "$aar" .aar)
  unzip -qo "$aar" -d "$d"
  for jar in "$d"/classes.jar "$d"/libs/*.jar; do
    if [ -f "$jar" ]; then unzip -qo "$jar" -d $t/classes; fi
  done
  pkgs+=("$(grep -o 'package="[^"]*"' "$d/AndroidManifest.xml" | head -1 | cut -d'"' -f2)")
  if [ -d "$d/res" ]; then
    # This aapt reads only older forms of these lines.
    find "$d/res" -path '*/values*' -name '*.xml' -exec sed -i -E \
      -e 's#<id name="([^"]*)"\s*/>#<item type="id" name="\1"/>#g' \
      -e 's#(<attr name="android:[^"]*") format="[^"]*"#\1#g' -e 's#<attr format="[^"]*" name="android:#<attr name="android:#g' {} +
    find "$d/res" \( -path '*/layout*' -o -path '*/xml*' -o -path '*/menu*' \) -name '*.xml' \
      -exec sed -i 's#"@id/#"@+id/#g' {} +
    res+=(-S "$d/res")
  fi
done
aapt package -f -m --auto-add-overlay -M src/main/AndroidManifest.xml \
  -I /usr/share/android-framework-res/framework-res.apk -S src/main/res "${res[@]}" -A src/main/assets \
  --extra-packages "$(IFS=:; echo "${pkgs[*]}")" -J $gen -F $t/resources.ap_
rm $gen/ir/renbelia/R.java
