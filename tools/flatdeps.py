#!/usr/bin/env python3
"""Flat dependency closure for Maven builds of Android code (Gradle-like 'highest version wins').
Maven cannot resolve AndroidX graphs transitively (exact ranges [x,x] conflict; POMs name AAR-only
artifacts without <type>aar</type>), so we compute the closure ourselves and emit every artifact as a
direct dependency with the right <type> and a *:* exclusion.
usage: flatdeps.py ROOTS.txt [--repo DIR] > deps.xml
ROOTS.txt lines:  group:artifact:version [test]      ('#' comments)
              or  force group:artifact:version       (pin this version whatever is asked)
              or  skip group:artifact                (drop it and its subtree)
POMs are downloaded from Maven Central with curl, in parallel."""
import os, re, subprocess, sys, xml.etree.ElementTree as ET
from concurrent.futures import ThreadPoolExecutor

args = sys.argv[1:]
repo = os.path.expanduser('~/.m2/repository')
CENTRAL = 'https://repo.maven.apache.org/maven2'
if '--repo' in args:
    i = args.index('--repo'); repo = args[i + 1]; del args[i:i + 2]
roots, force, skip = [], {}, set()
subst, align, skipprefix = {}, {}, []
for line in open(args[0]):
    line = line.split('#')[0].strip()
    if not line: continue
    parts = line.split()
    if parts[0] == 'force':
        g, a, v = parts[1].split(':'); force[(g, a)] = v
    elif parts[0] == 'skip':
        skip.add(tuple(parts[1].split(':')))
    elif parts[0] == 'skipgroup':      # skipgroup org.jetbrains.compose  (prefix of groupId)
        skipprefix.append(parts[1])
    elif parts[0] == 'subst':          # subst g:a g:a2   (KMP root -> its -android/-jvm variant)
        subst[tuple(parts[1].split(':'))] = tuple(parts[2].split(':'))
    elif parts[0] == 'align':          # align groupId version  (whole group at one version, like Gradle BOM/constraints)
        align[parts[1]] = parts[2]
    else:
        g, a, v = parts[0].split(':'); roots.append(((g, a), v, 'test' if 'test' in parts[1:] else 'compile'))

def vkey(v):
    out = []
    for p in re.split(r'[.\-]', v):
        if p.isdigit(): out.append((2, int(p), ''))
        else:
            q = p.lower()
            rank = 1 if q in ('final', 'ga', 'release') else 0  # alpha/beta/rc < release
            out.append((rank, 0, q))
    return out + [(1, 0, '')]

def pom_path(g, a, v):
    return os.path.join(repo, g.replace('.', '/'), a, v, '%s-%s.pom' % (a, v))

def fetch(gav_list):
    need = [x for x in set(gav_list) if not os.path.exists(pom_path(*x))]
    def one(x):
        # a POM alone: plain HTTP from Maven Central is much quicker than one Maven run per POM
        path = pom_path(*x); os.makedirs(os.path.dirname(path), exist_ok=True)
        url = '%s/%s/%s/%s/%s' % (CENTRAL, x[0].replace('.', '/'), x[1], x[2], os.path.basename(path))
        subprocess.run(['curl', '-sfo', path, url], capture_output=True)
    with ThreadPoolExecutor(16) as ex: list(ex.map(one, need))

NS = '{http://maven.apache.org/POM/4.0.0}'
def strip(el):
    for e in el.iter():
        if isinstance(e.tag, str) and e.tag.startswith(NS): e.tag = e.tag[len(NS):]
    return el

cache = {}
def model(g, a, v):
    """returns dict(packaging, deps=[(g,a,v,type,scope,optional,classifier,excl)], props, mgmt)"""
    key = (g, a, v)
    if key in cache: return cache[key]
    p = pom_path(g, a, v)
    if not os.path.exists(p): fetch([key])
    if not os.path.exists(p):
        cache[key] = None; return None
    root = strip(ET.parse(p).getroot())
    props, mgmt = {}, {}
    par = root.find('parent')
    if par is not None:
        pg, pa, pv = par.findtext('groupId'), par.findtext('artifactId'), par.findtext('version')
        pm = model(pg, pa, pv)
        if pm: props.update(pm['props']); mgmt.update(pm['mgmt'])
    gid = root.findtext('groupId') or (par.findtext('groupId') if par is not None else g)
    ver = root.findtext('version') or (par.findtext('version') if par is not None else v)
    props.update({'project.groupId': gid, 'project.version': ver, 'pom.version': ver, 'version': ver,
                  'project.artifactId': a, 'groupId': gid})
    if par is not None: props['project.parent.version'] = par.findtext('version')
    pe = root.find('properties')
    if pe is not None:
        for e in pe: props[e.tag] = (e.text or '').strip()
    def sub(s):
        if s is None: return None
        for _ in range(5):
            s2 = re.sub(r'\$\{([^}]+)\}', lambda m: props.get(m.group(1), m.group(0)), s)
            if s2 == s: break
            s = s2
        return s.strip()
    dm = root.find('dependencyManagement/dependencies')
    if dm is not None:
        for d in dm.findall('dependency'):
            dg, da, dv = sub(d.findtext('groupId')), sub(d.findtext('artifactId')), sub(d.findtext('version'))
            if (d.findtext('scope') or '') == 'import':
                bm = model(dg, da, dv)
                if bm: mgmt.update(bm['mgmt'])
            else:
                mgmt[(dg, da)] = dv
    deps = []
    de = root.find('dependencies')
    if de is not None:
        for d in de.findall('dependency'):
            dg, da = sub(d.findtext('groupId')), sub(d.findtext('artifactId'))
            dv = sub(d.findtext('version')) or mgmt.get((dg, da))
            scope = d.findtext('scope') or 'compile'
            opt = (d.findtext('optional') or 'false').strip() == 'true'
            excl = set()
            for x in d.findall('exclusions/exclusion'):
                excl.add((sub(x.findtext('groupId')), sub(x.findtext('artifactId'))))
            deps.append((dg, da, dv, d.findtext('type') or 'jar', scope, opt, d.findtext('classifier'), excl))
    m = {'packaging': (root.findtext('packaging') or 'jar').strip(), 'deps': deps, 'props': props, 'mgmt': mgmt}
    cache[key] = m
    return m

def clean(v):
    if v is None: return None
    v = v.strip()
    if v[:1] in '[(':
        lo = v.strip('[]()').split(',')
        return (lo[0] or lo[-1]).strip()
    return v

selected = {}
for ga, v, _ in roots: selected[ga] = force.get(ga, v)
missing = set()
for rnd in range(30):
    changed = False
    # walk from roots with current selection
    seen, frontier = set(), [ga for ga, _, _ in roots]
    while frontier:
        fetch([(g, a, selected[(g, a)]) for g, a in frontier])
        nxt = []
        for ga in frontier:
            if ga in seen or ga in skip: continue
            seen.add(ga)
            m = model(ga[0], ga[1], selected[ga])
            if m is None: missing.add((ga, selected[ga])); continue
            for dg, da, dv, t, scope, opt, cl, excl in m['deps']:
                if (dg, da) in subst: dg, da = subst[(dg, da)]
                if any(dg.startswith(p) for p in skipprefix): continue
                if scope not in ('compile', 'runtime') or opt or (dg, da) in skip: continue
                dv = align.get(dg, clean(dv))
                if dv is None: continue
                dga = (dg, da)
                want = force.get(dga, dv)
                if dga not in selected or (dga not in force and vkey(want) > vkey(selected[dga])):
                    if dga in selected and dga in seen: changed = True
                    selected[dga] = want
                nxt.append(dga)
        frontier = [x for x in nxt if x not in seen]
    if not changed: break

# final reachability + scope (compile wins over test)
scope_of = {}
def walk(start, scope):
    stack = [start]
    while stack:
        ga = stack.pop()
        if ga in skip: continue
        if scope_of.get(ga) == 'compile' or scope_of.get(ga) == scope: continue
        scope_of[ga] = scope if scope_of.get(ga) != 'compile' else 'compile'
        m = model(ga[0], ga[1], selected[ga])
        if m is None: continue
        for dg, da, dv, t, sc, opt, cl, excl in m['deps']:
            if (dg, da) in subst: dg, da = subst[(dg, da)]
            if any(dg.startswith(p) for p in skipprefix) or (dg, da) in skip: continue
            if sc in ('compile', 'runtime') and not opt: stack.append((dg, da))
for ga, v, sc in roots:
    if sc == 'compile': walk(ga, 'compile')
for ga, v, sc in roots:
    if sc == 'test': walk(ga, 'test')

out = []
for ga in sorted(scope_of):
    v = selected[ga]
    m = model(ga[0], ga[1], v)
    if m is None:
        out.append('    <!-- MISSING %s:%s:%s -->' % (ga[0], ga[1], v)); continue
    pk = m['packaging']
    if pk == 'pom': continue  # no artifact; its deps are already in the list
    t = 'aar' if pk == 'aar' else 'jar'
    s = '' if scope_of[ga] == 'compile' else '<scope>test</scope>'
    tt = '<type>aar</type>' if t == 'aar' else ''
    out.append('    <dependency><groupId>%s</groupId><artifactId>%s</artifactId><version>%s</version>%s%s<exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions></dependency>' % (ga[0], ga[1], v, tt, s))
print('\n'.join(out))
sys.stderr.write('%d artifacts (%d aar), missing: %s\n' % (len(out), sum('<type>aar' in o for o in out), sorted(missing)))
