#!/usr/bin/env python3
"""Computes the flat dependency list that the Maven build declares (Maven cannot follow AndroidX's
Gradle module metadata or put AARs on a class path by itself).

Reads tools/deps-roots.txt (lines "scope g:a:v"; scope "pin" fixes a version), walks each artifact's Gradle .module file (the
androidJvm/jvm runtime variant, following available-at, applying platforms and constraints) or its POM,
lets the highest version win, and prints one line per artifact: "scope g:a:v:type".
Run it after changing the roots; with --pom it also rewrites the generated dependency lists in
libs/pom.xml (the AARs, unpacked there) and app/pom.xml (the jars).
"""
import json, re, sys, urllib.request, xml.etree.ElementTree as ET
from functools import lru_cache

REPO = "https://repo.maven.apache.org/maven2"
NS = "{http://maven.apache.org/POM/4.0.0}"
SKIP = re.compile(r"^(com\.google\.android:android|org\.jetbrains\.kotlin:kotlin-stdlib-common|"
                  r"com\.google\.code\.findbugs:jsr305|org\.jetbrains:annotations)$")


def vkey(v):
    parts = re.split(r"[.\-]", v)
    out = []
    for p in parts:
        if p.isdigit():
            out.append((2, int(p), ""))
        else:
            rank = {"alpha": 0, "beta": 0, "rc": 1, "android": 2, "jre": 2}
            m = re.match(r"([a-z]+)(\d*)", p.lower())
            r = rank.get(m.group(1), 0) if m else 0
            out.append((r, int(m.group(2) or 0) if m else 0, p))
    return out


def path(g, a, v, ext):
    return f"{REPO}/{g.replace('.', '/')}/{a}/{v}/{a}-{v}.{ext}"


@lru_cache(None)
def fetch(url):
    try:
        with urllib.request.urlopen(url, timeout=60) as r:
            return r.read().decode("utf-8", "replace")
    except Exception:
        return None


def version_of(d):
    v = d.get("version", {})
    return v.get("strictly") or v.get("requires") or v.get("prefers")


def pick_variant(mod):
    best = None
    for var in mod.get("variants", []):
        at = var.get("attributes", {})
        if at.get("org.gradle.usage") not in ("java-runtime",) or at.get("org.gradle.category", "library") != "library":
            continue
        if at.get("org.gradle.docstype") or "sources" in var["name"].lower():
            continue
        plat = at.get("org.jetbrains.kotlin.platform.type")
        score = {"androidJvm": 3, "jvm": 2, None: 1}.get(plat, -1)
        if score < 0:
            continue
        if best is None or score > best[0]:
            best = (score, var)
    return best[1] if best else None


@lru_cache(None)
def describe(g, a, v):
    """-> (type, deps[(g,a,v)], constraints[(g,a,v)], platforms[(g,a,v)]) or None"""
    text = fetch(path(g, a, v, "module"))
    if text:
        mod = json.loads(text)
        var = pick_variant(mod)
        if var is None:
            return ("pom", [], [], [])
        if "available-at" in var:
            t = var["available-at"]
            return ("redirect", [(t["group"], t["module"], t["version"])], [], [])
        deps, plats = [], []
        for d in var.get("dependencies", []):
            ver = version_of(d)
            if not ver:
                continue
            cat = d.get("attributes", {}).get("org.gradle.category")
            (plats if cat in ("platform", "enforced-platform") else deps).append((d["group"], d["module"], ver))
        cons = [(c["group"], c["module"], version_of(c)) for c in var.get("dependencyConstraints", []) if version_of(c)]
        files = [f["name"] for f in var.get("files", [])]
        kind = "aar" if any(f.endswith(".aar") for f in files) else ("jar" if files else "pom")
        return (kind, deps, cons, plats)
    return describe_pom(g, a, v)


def pom_props(root, props):
    for p in root.findall(f"{NS}properties/*"):
        props[p.tag.replace(NS, "")] = (p.text or "").strip()


def subst(s, props):
    for _ in range(5):
        s = re.sub(r"\$\{([^}]+)\}", lambda m: props.get(m.group(1), m.group(0)), s)
    return s


@lru_cache(None)
def pom_tree(g, a, v):
    text = fetch(path(g, a, v, "pom"))
    if not text:
        raise SystemExit(f"not served: {g}:{a}:{v}")
    return ET.fromstring(text)


def pom_context(g, a, v):
    root = pom_tree(g, a, v)
    props, managed = {}, {}
    par = root.find(f"{NS}parent")
    if par is not None:
        pg, pa, pv = (par.find(f"{NS}{k}").text.strip() for k in ("groupId", "artifactId", "version"))
        props, managed = pom_context(pg, pa, pv)
        props = dict(props)
        managed = dict(managed)
        props["project.parent.version"] = pv
    pom_props(root, props)
    props["project.version"] = v
    props["project.groupId"] = g
    for d in root.findall(f"{NS}dependencyManagement/{NS}dependencies/{NS}dependency"):
        dg, da = (subst(d.find(f"{NS}{k}").text.strip(), props) for k in ("groupId", "artifactId"))
        dv = d.find(f"{NS}version")
        if dv is None:
            continue
        dv = subst(dv.text.strip(), props)
        if (d.findtext(f"{NS}scope") or "") == "import":
            managed.update(pom_context(dg, da, dv)[1])
        else:
            managed[(dg, da)] = dv
    return props, managed


def describe_pom(g, a, v):
    root = pom_tree(g, a, v)
    props, managed = pom_context(g, a, v)
    packaging = root.findtext(f"{NS}packaging") or "jar"
    kind = {"aar": "aar", "pom": "pom", "bundle": "jar"}.get(packaging, "jar")
    deps = []
    for d in root.findall(f"{NS}dependencies/{NS}dependency"):
        scope = d.findtext(f"{NS}scope") or "compile"
        if scope not in ("compile", "runtime") or (d.findtext(f"{NS}optional") or "").strip() == "true":
            continue
        dg, da = (subst(d.findtext(f"{NS}{k}").strip(), props) for k in ("groupId", "artifactId"))
        dv = d.findtext(f"{NS}version")
        dv = subst(dv.strip(), props) if dv else managed.get((dg, da))
        if dv:
            dv = dv.strip("[]()").split(",")[0]
            deps.append((dg, da, dv))
    return (kind, deps, [], [])


@lru_cache(None)
def served(g, a, v):
    """The version itself when the registry serves it, else the next higher one it serves."""
    if fetch(path(g, a, v, "pom")) is not None:
        return v
    meta = fetch(f"{REPO}/{g.replace('.', '/')}/{a}/maven-metadata.xml") or ""
    higher = sorted((x for x in re.findall(r"<version>([^<]+)</version>", meta) if vkey(x) > vkey(v)), key=vkey)
    for x in higher:
        if fetch(path(g, a, x, "pom")) is not None:
            print(f"# {g}:{a}:{v} not served, took {x}", file=sys.stderr)
            return x
    raise SystemExit(f"not served: {g}:{a}:{v}")


def resolve(roots):
    chosen = {}
    while True:
        want, cons, seen, order = dict(chosen), {}, set(), []
        stack = [(g, a, chosen.get((g, a), v)) for g, a, v in roots]
        reach = set()
        while stack:
            g, a, v = stack.pop()
            if SKIP.match(f"{g}:{a}"):
                continue
            key = (g, a)
            v = served(g, a, max([v, want.get(key, v), cons.get(key, v)], key=vkey))
            want[key] = v
            if (g, a, v) in seen:
                continue
            seen.add((g, a, v))
            reach.add(key)
            kind, deps, cs, plats = describe(g, a, v)
            for pg, pa, pv in plats:
                for cg, ca, cv in describe(pg, pa, pv)[2]:
                    cons[(cg, ca)] = max([cv, cons.get((cg, ca), cv)], key=vkey)
            for cg, ca, cv in cs:
                cons[(cg, ca)] = max([cv, cons.get((cg, ca), cv)], key=vkey)
                if (cg, ca) in reach and vkey(cv) > vkey(want[(cg, ca)]):
                    stack.append((cg, ca, cv))
            stack.extend(deps)
        final = {k: served(*k, max([want[k], cons.get(k, want[k])], key=vkey)) for k in reach}
        if final == chosen:
            return final
        chosen = final


def dep_xml(g, a, v, kind, scope):
    t = "\n        <type>aar</type>" if kind == "aar" else ""
    return (f"      <dependency>\n        <groupId>{g}</groupId>\n        <artifactId>{a}</artifactId>\n"
            f"        <version>{v}</version>{t}\n        <scope>{scope}</scope>\n"
            f"        <exclusions><exclusion><groupId>*</groupId><artifactId>*</artifactId></exclusion></exclusions>\n"
            f"      </dependency>\n")


def write_pom(pom, rows):
    text = open(pom).read()
    begin, end = "<!-- flat-deps:begin -->\n", "      <!-- flat-deps:end -->"
    i, j = text.index(begin) + len(begin), text.index(end)
    open(pom, "w").write(text[:i] + "".join(rows) + text[j:])


def main():
    roots = {"compile": [], "test": [], "pin": []}
    for line in open("tools/deps-roots.txt"):
        line = line.split("#")[0].strip()
        if line:
            scope, gav = line.split()
            roots[scope].append(tuple(gav.split(":")))
    pins = {(g, a): v for g, a, v in roots["pin"]}
    main_set = {k: pins.get(k, v) for k, v in resolve(roots["compile"]).items()}
    test_set = {k: pins.get(k, v) for k, v in resolve(roots["compile"] + roots["test"]).items()}
    rows = []
    # one version per artifact: the tests' (higher) choice serves the main code too
    for scope, found in (("compile", {k: test_set.get(k, v) for k, v in main_set.items()}),
                         ("test", {k: v for k, v in test_set.items() if k not in main_set})):
        for (g, a), v in sorted(found.items()):
            kind = describe(g, a, v)[0]
            if kind in ("redirect", "pom"):
                continue
            rows.append((scope, g, a, v, kind))
            print(f"{scope} {g}:{a}:{v}:{kind}")
    if "--pom" in sys.argv:
        # libs/: main AARs as provided (unpacked into its classes), test AARs as test (into its test-classes)
        write_pom("libs/pom.xml", [dep_xml(g, a, v, k, "provided" if s == "compile" else "test")
                                   for s, g, a, v, k in rows if k == "aar"])
        write_pom("app/pom.xml", [dep_xml(g, a, v, k, s) for s, g, a, v, k in rows if k == "jar"])


if __name__ == "__main__":
    main()
