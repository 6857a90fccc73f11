"""Rewrites a library's res folder, in place, into the form Debian's aapt (API 29) reads: attributes that came after
API 29 are dropped, and folders for a later API, <id> tags become <item type="id">, framework attributes lose
the format that libraries give them again, ids that layouts name before their view get made there,
dimensions given in percent become fractions, and an attribute named twice in one declare-styleable is kept once."""
import pathlib, re, shutil, sys

for d in list(pathlib.Path(sys.argv[1]).iterdir()):
    v = re.search(r'-v(\d+)$', d.name)
    if v and int(v.group(1)) > 29:
        shutil.rmtree(d)
files = list(pathlib.Path(sys.argv[1]).rglob('*.xml'))
fractions = {m for f in files for m in re.findall(r'<dimen name="([^"]+)">[\d.]+%</dimen>', f.read_text(encoding='utf-8'))}
for f in files:
    s = old = f.read_text(encoding='utf-8')
    s = re.sub(r'<dimen (name="[^"]+">[\d.]+%)</dimen>', r'<fraction \1</fraction>', s)
    for name in fractions:
        s = s.replace('@dimen/' + name + '<', '@fraction/' + name + '<')
    s = re.sub(r'\s*<attr [^>]*name="android:lStar"[^>]*/>', '', s)
    s = re.sub(r'\s+android:lStar="[^"]*"', '', s)
    s = re.sub(r'<id name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', s)
    s = re.sub(r'(<attr) format="[^"]*" (name="android:)', r'\1 \2', s)
    if f.parent.name.startswith('layout'):
        s = s.replace('"@id/', '"@+id/')

    def once(m):
        seen = set()
        def attr(a):
            name = re.search(r'name="([^"]+)"', a.group(0)).group(1)
            if name in seen:
                return ''
            seen.add(name)
            return a.group(0)
        return re.sub(r'\s*<attr [^>]*?(/>|>.*?</attr>)', attr, m.group(0), flags=re.S)
    s = re.sub(r'<declare-styleable .*?</declare-styleable>', once, s, flags=re.S)
    if s != old:
        f.write_text(s, encoding='utf-8')
