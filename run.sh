#!/usr/bin/env bash
# 启动 POS：宿主程序替身 cftcard.server、插件 cftcard.webapp、餐饮模块替身 cftcard.dining，先启动 O2O 平台替身。
# 用法: ./run.sh [--no-dining] [--test]
#   --no-dining  不装载 cftcard.dining
#   --test       构建并在工作台中运行测试（测试数据），最后一行为 "N passed, N failed"
set -euo pipefail
cd "$(dirname "$0")"
ROOT=$PWD
DINING=1
TEST=0
for arg in "$@"; do
  case $arg in
    --no-dining) DINING=0 ;;
    --test) TEST=1 ;;
    *) echo "unknown option: $arg" >&2; exit 2 ;;
  esac
done

if [ $TEST = 1 ] || [ ! -d runtime/target/bundles ]; then
  mvn -B -q install
fi

WORK=$(mktemp -d)
PIDS=()
cleanup() {
  for pid in "${PIDS[@]}"; do kill "$pid" 2>/dev/null || true; done
  rm -rf "$WORK"
}
trap cleanup EXIT
trap "exit 143" INT TERM

if [ -z "${DISPLAY:-}" ]; then
  Xvfb -displayfd 3 -screen 0 1280x900x24 -nolisten tcp 3>"$WORK/display" 2>/dev/null &
  PIDS+=($!)
  while [ ! -s "$WORK/display" ]; do kill -0 "${PIDS[0]}" || exit 1; sleep 0.1; done
  export DISPLAY=:$(cat "$WORK/display")
fi

HOST_DATA=$ROOT/stubs/host/host-data.txt
O2O_DATA=$ROOT/stubs/o2o/o2o-data.xml
BUNDLES=$(ls runtime/target/bundles/*.jar)
if [ $TEST = 1 ]; then
  HOST_DATA=$ROOT/cftcard.webapp/src/test/resources/host-test-data.txt
  O2O_DATA=$WORK/o2o-test-data.xml
  sed "s/@TODAY@/$(date +%F)/" cftcard.webapp/src/test/resources/o2o-test-data.xml > "$O2O_DATA"
  BUNDLES="$BUNDLES $(ls runtime/target/test-bundles/*.jar)"
fi

java -cp "stubs/o2o/target/o2o-platform-1.0.0.jar:stubs/o2o/target/lib/*" com.o2o.platform.O2OPlatform 18090 "$O2O_DATA" &
PIDS+=($!)

# config.ini：除 org.eclipse.osgi 外的全部 bundle
mkdir -p "$WORK/configuration"
list=""
for jar in $BUNDLES; do
  bsn=$(unzip -p "$jar" META-INF/MANIFEST.MF | tr -d '\r' | sed -n 's/^Bundle-SymbolicName: *\([^;]*\).*/\1/p')
  case $bsn in
    ""|org.eclipse.osgi) continue ;;
    cftcard.dining) [ $DINING = 1 ] || continue ;;
  esac
  case $bsn in
    org.apache.felix.scr|org.eclipse.equinox.common|org.eclipse.equinox.event|com.sun.jersey.core) start=@2:start ;;
    org.eclipse.core.runtime|cftcard.server|cftcard.webapp) start=@start ;;
    *) start="" ;;
  esac
  list="$list,reference:file:$ROOT/$jar$start"
done
cat > "$WORK/configuration/config.ini" <<INI
osgi.bundles=${list#,}
osgi.bundles.defaultStartLevel=4
eclipse.application=cftcard.server.application
INI

mkdir -p "$WORK/home"
HOME=$WORK/home java -Dcftcard.host.data="$HOST_DATA" -Dosgi.install.area="file:$ROOT/runtime/target/install/" \
  -cp "runtime/target/bundles/org.eclipse.osgi-3.23.0.jar:runtime/target/runtime-1.0.0.jar" launcher.Main \
  -configuration "$WORK/configuration" -data "$WORK/workspace" -consoleLog &
POS=$!
PIDS+=($POS)
set +e
wait $POS
status=$?
exit $status
