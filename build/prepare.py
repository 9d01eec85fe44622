#!/usr/bin/env python3
"""Build step run by Maven before compiling: lays out the listed sources, unpacks the AARs,
makes R with Debian's aapt (app and each AAR package) and writes Robolectric's test_config."""
import glob, hashlib, os, re, shutil, subprocess, sys, zipfile

base = os.path.dirname(os.path.dirname(os.path.abspath(__file__)))
out = os.path.abspath(sys.argv[1])
lists = [l for l in sys.argv[2].split(",") if l]
skip_stubs = [s for s in (sys.argv[3] if len(sys.argv) > 3 else "").split(",") if s]
FRAMEWORK = "/usr/share/android-framework-res/framework-res.apk"
APP_PACKAGES = ["com.dorderio.app", "com.dorderio.core"]


def listed_sources():
    files = []
    for name in lists:
        path = name if os.path.isabs(name) else os.path.join(base, name)
        for line in open(path):
            line = line.strip()
            if line and not line.startswith("#") and line not in files:
                files.append(line)
    dest = os.path.join(out, "listed")
    shutil.rmtree(dest, ignore_errors=True)
    os.makedirs(dest)
    for f in files:
        src = os.path.join(base, "src/main/java", f)
        if not os.path.exists(src):
            sys.exit(f"listed file missing: {f}")
        os.makedirs(os.path.dirname(os.path.join(dest, f)), exist_ok=True)
        os.symlink(src, os.path.join(dest, f))
    for src in glob.glob(os.path.join(base, "stubs/*/**/*.*"), recursive=True):
        rel = os.path.relpath(src, os.path.join(base, "stubs"))
        if rel.split("/")[0] in ["backend"] + skip_stubs or not src.endswith((".kt", ".java")):
            continue
        os.makedirs(os.path.dirname(os.path.join(dest, "stubs", rel)), exist_ok=True)
        os.symlink(src, os.path.join(dest, "stubs", rel))
    root = subprocess.run(["git", "-C", base, "rev-list", "--max-parents=0", "HEAD"],
                          capture_output=True, text=True).stdout.split()[0]
    first = set(subprocess.run(["git", "-C", base, "ls-tree", "-r", "--name-only", root, "src/main/java"],
                               capture_output=True, text=True).stdout.split())
    # A first-commit file keeps counting under the name that a rename gave it.
    for line in subprocess.run(["git", "-C", base, "log", "--reverse", "--format=", "--name-status", "-M30%",
                                "--diff-filter=R", root + "..HEAD", "--", "src/main/java"],
                               capture_output=True, text=True).stdout.splitlines():
        change = line.split("\t")
        if len(change) == 3 and change[1] in first:
            first.add(change[2])
    n = sum(1 for f in files if "src/main/java/" + f in first)
    open(os.path.join(out, "first-commit-count.txt"), "w").write(f"{n}\n")


def clean_res(src, dst):
    """Copies an AAR's res, leaving out what aapt v1 can't read."""
    macros = {}
    for f in glob.glob(os.path.join(src, "values*", "*.xml")):
        for name, value in re.findall(r"<macro\s+name=\"([^\"]+)\"\s*>(.*?)</macro>", open(f, encoding="utf-8").read(), re.S):
            macros[name] = value.strip()
    for root, _, names in os.walk(src):
        folder = os.path.basename(root)
        if re.search(r"-v(3\d|[4-9]\d)\b", folder):
            continue
        for name in names:
            rel = os.path.relpath(os.path.join(root, name), src)
            target = os.path.join(dst, rel)
            os.makedirs(os.path.dirname(target), exist_ok=True)
            if not name.endswith(".xml"):
                shutil.copy(os.path.join(root, name), target)
                continue
            text = open(os.path.join(root, name), encoding="utf-8").read()
            text = re.sub(r"<macro\b[^>]*>.*?</macro>", "", text, flags=re.S)
            text = re.sub(r"@macro/([A-Za-z0-9_.]+)", lambda m: macros.get(m.group(1), m.group(0)), text)
            text = re.sub(r"<id\s+name=\"([^\"]+)\"\s*/>", r'<item type="id" name="\1"/>', text)
            text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*(-?[0-9.]+%)\s*</dimen>",
                          r'<item name="\1" type="dimen" format="fraction">\2</item>', text)
            text = re.sub(r"<dimen\s+name=\"([^\"]+)\"\s*>\s*(-?[0-9.]+)\s*</dimen>",
                          r'<item name="\1" type="dimen" format="float">\2</item>', text)
            text = re.sub(r"<attr\s[^>]*name=\"android:[^>]*>",
                          lambda m: re.sub(r"\s+format=\"[^\"]*\"", "", m.group(0)), text)
            for attr in NEW_ATTRS:
                text = re.sub(r"<item\s+name=\"android:%s\"[^>]*>[^<]*</item>" % attr, "", text)
                text = re.sub(r"<attr\s+name=\"android:%s\"\s*/>" % attr, "", text)
                text = re.sub(r"\s+android:%s=\"[^\"]*\"" % attr, "", text)
            if folder.startswith(("layout", "menu", "xml", "drawable", "anim", "animator", "color", "transition")):
                text = re.sub(r"\"@id/", "\"@+id/", text)
            open(target, "w", encoding="utf-8").write(text)


NEW_ATTRS = ["lStar", "fontProviderSystemFontFamily", "windowSplashScreen[A-Za-z]*", "allowClickWhenDisabled",
             "preferMinimalPostProcessing"]


def unpack_aars():
    aars = sorted(glob.glob(os.path.join(out, "aars", "*.aar")))
    classes = os.path.join(out, "classes")
    os.makedirs(classes, exist_ok=True)
    packs, members = [], set()
    for aar in aars:
        name = os.path.basename(aar)[:-4]
        dest = os.path.join(out, "aar", name)
        mark = os.path.join(dest, ".unpacked")
        if not os.path.exists(mark):
            shutil.rmtree(dest, ignore_errors=True)
            with zipfile.ZipFile(aar) as z:
                z.extractall(dest)
            jars = [os.path.join(dest, "classes.jar")] + glob.glob(os.path.join(dest, "libs", "*.jar"))
            for jar in jars:
                if os.path.exists(jar):
                    with zipfile.ZipFile(jar) as z:
                        for member in z.namelist():
                            if member.endswith((".class", ".kotlin_module")) or not member.endswith("/") and not member.startswith("META-INF/"):
                                z.extract(member, classes)
                                open(os.path.join(dest, ".members"), "a").write(member + "\n")
            if os.path.isdir(os.path.join(dest, "res")):
                clean_res(os.path.join(dest, "res"), os.path.join(dest, "res-clean"))
            open(mark, "w").close()
        if os.path.exists(os.path.join(dest, ".members")):
            members.update(open(os.path.join(dest, ".members")).read().split())
        manifest = open(os.path.join(dest, "AndroidManifest.xml"), encoding="utf-8").read()
        package = re.search(r"package=\"([^\"]+)\"", manifest).group(1)
        packs.append((name, package, dest))
    for root, _, names in os.walk(classes):
        for n in names:
            rel = os.path.relpath(os.path.join(root, n), classes)
            if n.endswith(".class") and rel not in members:
                os.remove(os.path.join(root, n))
    return packs


def fingerprint(paths):
    h = hashlib.sha1()
    for p in paths:
        if os.path.isfile(p):
            h.update(p.encode()); h.update(str(os.path.getmtime(p)).encode())
        for root, _, names in os.walk(p):
            for n in sorted(names):
                f = os.path.join(root, n)
                h.update(f.encode()); h.update(str(os.path.getmtime(f)).encode())
    return h.hexdigest()


def read_rtxt(path):
    rows = {}
    for line in open(path):
        parts = line.split(None, 3)
        if len(parts) == 4:
            rows[(parts[1], parts[2])] = (parts[0], parts[3].strip())
    return rows


def make_resources(packs):
    gen = os.path.join(out, "generated-sources", "r")
    manifest = os.path.join(base, "src/main/AndroidManifest.xml")
    res_dirs = [os.path.join(base, "src/main/res")] + [os.path.join(d, "res-clean") for _, _, d in packs
                                                        if os.path.isdir(os.path.join(d, "res-clean"))]
    stamp = os.path.join(out, "aapt.stamp")
    fp = fingerprint(res_dirs + [manifest, os.path.join(base, "src/main/assets")])
    if os.path.exists(stamp) and open(stamp).read() == fp:
        return
    shutil.rmtree(gen, ignore_errors=True)
    os.makedirs(gen)
    rtxt = os.path.join(out, "rtxt")
    os.makedirs(rtxt, exist_ok=True)
    cmd = ["aapt", "package", "-f", "-m", "--auto-add-overlay", "--no-version-vectors",
           "-M", manifest, "-I", FRAMEWORK, "-J", gen, "-F", os.path.join(out, "app.ap_"),
           "--output-text-symbols", rtxt, "--extra-packages", ":".join(APP_PACKAGES),
           "--min-sdk-version", "23", "--target-sdk-version", "34"]
    for d in res_dirs:
        cmd += ["-S", d]
    if os.path.isdir(os.path.join(base, "src/main/assets")):
        cmd += ["-A", os.path.join(base, "src/main/assets")]
    r = subprocess.run(cmd, capture_output=True, text=True)
    if r.returncode != 0:
        sys.stderr.write(r.stderr[-20000:])
        sys.exit("aapt failed")
    ids = read_rtxt(os.path.join(rtxt, "R.txt"))
    done = set(APP_PACKAGES + ["com.dorderio.wattpadcovers"])
    for name, package, dest in packs:
        lib_r = os.path.join(dest, "R.txt")
        if package in done or not os.path.exists(lib_r):
            continue
        done.add(package)
        types = {}
        for (rtype, rname) in read_rtxt(lib_r):
            # an index of an android: attribute newer than aapt's framework points at the library's own attribute
            key = (rtype, rname) if (rtype, rname) in ids else (rtype, rname.replace("_android_", "_", 1))
            if key in ids:
                types.setdefault(rtype, []).append((rname,) + ids[key])
        lines = [f"package {package};", "", "public final class R {"]
        for rtype in sorted(types):
            lines.append(f"  public static final class {rtype} {{")
            for rname, kind, value in sorted(types[rtype]):
                jtype = "int[]" if kind == "int[]" else "int"
                lines.append(f"    public static {jtype} {rname} = {value};")
            lines.append("  }")
        lines.append("}")
        path = os.path.join(gen, *package.split("."), "R.java")
        os.makedirs(os.path.dirname(path), exist_ok=True)
        open(path, "w").write("\n".join(lines) + "\n")
    open(stamp, "w").write(fp)


def test_config():
    d = os.path.join(out, "test-classes", "com", "android", "tools")
    os.makedirs(d, exist_ok=True)
    open(os.path.join(d, "test_config.properties"), "w").write(
        f"android_merged_manifest={base}/src/main/AndroidManifest.xml\n"
        f"android_resource_apk={out}/app.ap_\n"
        f"android_custom_package=com.dorderio.wattpadcovers\n")


listed_sources()
make_resources(unpack_aars())
test_config()
