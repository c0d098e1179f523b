#!/bin/sh
# Stand-in for the site's start/stop script (start_stop.sh), which starts and stops the containers
# of a site. It knows the processes of config/icompx/system/processes.txt and keeps which ones it
# started or stopped in start_stop.state in $TMPDIR (default /tmp):
#   start_stop.sh --list <group>:<place>    prints the group's line, "+name" for a running process
#   start_stop.sh <name>... [KEY=value...] [-flags] [-s|-sss]   starts the named processes (stops
#                                            them with -s, restarts them with -sss) and says so
here=$(dirname "$(readlink -f "$0")")
list=$here/../src/main/resources/config/icompx/system/processes.txt
state=${TMPDIR:-/tmp}/start_stop.state
touch "$state"
if [ "$1" = "--list" ]; then
  group=${2%%:*}; place=${2#*:}
  grep -v '^#' "$list" | while IFS=, read -r g p procs; do
    [ "$g" = "$group" ] && [ "$p" = "$place" ] || continue
    line="$g,$p"
    for proc in $(echo "$procs" | tr ',' ' '); do
      name=${proc#?}
      if grep -qx "$name" "$state" || { [ "${proc%"$name"}" = "+" ] && ! grep -qx "~$name" "$state"; }
      then line="$line,+$name"; else line="$line,-$name"; fi
    done
    echo "$line"
  done
  exit 0
fi
names=""; action=start
for arg in "$@"; do
  case "$arg" in
    -s) action=stop ;;
    -sss) action=restart ;;
    -*|*=*|"") echo "option '$arg'" ;;
    *) names="$names $arg" ;;
  esac
done
for name in $names; do
  grep -vx -e "$name" -e "~$name" "$state" > "$state.new"; mv "$state.new" "$state"
  if [ "$action" = stop ]; then echo "~$name" >> "$state"; else echo "$name" >> "$state"; fi
  echo "$action $name"
done
