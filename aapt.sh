set -e
cd target
res= pkgs=
for a in aars/*.aar; do
  d=${a%.aar}
  unzip -qo $a -d $d
  [ ! -f $d/classes.jar ] || unzip -qo $d/classes.jar -d classes -x 'META-INF/*'
  [ ! -d $d/res ] || res="$res -S $d/res"
  pkgs=$pkgs:$(sed -n 's/.*package="\([^"]*\)".*/\1/p' $d/AndroidManifest.xml)
done
mkdir -p r
aapt package -f -m --auto-add-overlay -J r -F resources.ap_ -M ../src/main/AndroidManifest.xml -S ../src/main/res $res \
  --extra-packages ${pkgs#:} -I /usr/share/android-framework-res/framework-res.apk
