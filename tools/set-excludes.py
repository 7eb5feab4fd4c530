#!/usr/bin/env python3
"""Writes the exclude list (DESIGN.md §2) into pom.xml's <excludes> of the copy-main-sources step: one path a
line, relative to src/main/java, read from standard input."""
import os, re, sys
BASE = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
paths = sorted({l.strip() for l in sys.stdin if l.strip()})
pom = open(os.path.join(BASE, 'pom.xml')).read()
body = ''.join(f'                    <exclude>{p}</exclude>\n' for p in paths)
pom = re.sub(r'<excludes>.*?</excludes>', lambda m: '<excludes>\n' + body + '                  </excludes>', pom, count=1, flags=re.S)
open(os.path.join(BASE, 'pom.xml'), 'w').write(pom)
print(len(paths), 'excluded')
