# Runs each job through start.sh in a new pack folder, against the stand-ins.
root=$(pwd) srv=$(mktemp -d) u=http://localhost:8737 pass=0 fail=0
cd "$srv" && echo a > a.jar && echo b > b.jar && echo x > bad.jar
javac -d c "$root/stubs/NeoForgeInstaller.java" && jar cfe installer.jar NeoForgeInstaller -C c .
python3 -m http.server --bind localhost 8737 >/dev/null 2>&1 & trap "kill $!" EXIT
for i in $(seq 50); do curl -s $u >/dev/null && break; sleep .2; done
h() { sha1sum "$srv/$1" | cut -c1-40; }
run() { sh "$root/start.sh" "$@" >out 2>&1; s=$?; }
check() { if eval "$1"; then pass=$((pass+1)); else fail=$((fail+1)); echo "failed: $1"; cat out; fi; }
cd "$(mktemp -d)"
printf '%s %s mods/a.jar\n\n%s %s b.jar\n' $(h a.jar) $u/a.jar $(h b.jar) $u/b.jar >packspire-mods.txt
echo $u/installer.jar >packspire-neoforge.txt
run nogui
check 'cmp mods/a.jar $srv/a.jar && cmp b.jar $srv/b.jar'
check '[ -d libraries -a -f run.sh -a ! -e neoforge-installer.jar ] && grep -q "started with: nogui" out'
run
check '! grep -qE "Downloading|Installing" out && grep -q started out'
rm -r libraries && echo $u/a.jar >packspire-neoforge.txt && run
check '[ $s != 0 ] && ! grep -q started out'
echo $(h a.jar) $u/bad.jar c.jar >>packspire-mods.txt && run
check '[ $s != 0 -a ! -e c.jar ] && ! grep -q started out'
echo "$pass passed, $fail failed"
[ $fail = 0 ]
