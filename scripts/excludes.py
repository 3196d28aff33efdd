#!/usr/bin/env python3
"""Keeps the pom's <excludes> list: the files of src/main/java that are not built yet.
  scripts/excludes.py list              print the excluded files
  scripts/excludes.py remove FILE...    take files out of the list (paths under src/main/java)
  scripts/excludes.py add FILE...       put files into the list
"""
import re, sys, os
os.chdir(os.path.join(os.path.dirname(os.path.abspath(__file__)), '..'))
pom = open('pom.xml').read()
m = re.search(r'(<!-- EXCLUDES-BEGIN -->\n)(.*?)(<!-- EXCLUDES-END -->)', pom, re.S)
cur = re.findall(r'<exclude>(.*?)</exclude>', m.group(2))
def norm(f):
    f = f.strip()
    return f[len('src/main/java/'):] if f.startswith('src/main/java/') else f
cmd, args = sys.argv[1], [norm(a) for a in sys.argv[2:]]
if cmd == 'list':
    print('\n'.join(cur)); sys.exit(0)
s = set(cur)
if cmd == 'remove': s -= set(args)
elif cmd == 'add': s |= set(args)
body = ''.join('            <exclude>%s</exclude>\n' % f for f in sorted(s))
open('pom.xml', 'w').write(pom[:m.start(2)] + body + pom[m.end(2):])
print('%d files excluded' % len(s))
