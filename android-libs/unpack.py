"""Unpacks the aar files that maven-dependency-plugin copied into target/aar-files: each into
target/aars/<artifact>/, with its classes (classes.jar and libs/*.jar) into target/classes, and
rewrites its res so that Debian's aapt (v1) compiles it."""
import glob, os, re, shutil, zipfile

target = os.path.join(os.path.dirname(os.path.abspath(__file__)), 'target')
classes = os.path.join(target, 'classes')
os.makedirs(classes, exist_ok=True)


def extract_jar(data):
    with zipfile.ZipFile(data) as jar:
        for name in jar.namelist():
            if not name.endswith('/') and (not name.startswith('META-INF/') or name.endswith('.kotlin_module')):
                jar.extract(name, classes)


def fix_styleable(match):
    seen = set()

    def fix_attr(attr):
        name = re.search(r'name="([^"]+)"', attr.group(0)).group(1)
        if name in seen:
            return ''
        seen.add(name)
        return re.sub(r'\s+format="[^"]*"', '', attr.group(0)) if name.startswith('android:') else attr.group(0)
    return re.sub(r'<attr\b[^>]*?/>|<attr\b[^>]*?>.*?</attr>', fix_attr, match.group(0), flags=re.S)


def fix_res(res):
    for path in glob.glob(os.path.join(res, 'values*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        text = re.sub(r'<id\s+name="([^"]+)"\s*/>', r'<item type="id" name="\1"/>', text)
        text = re.sub(r'<declare-styleable.*?</declare-styleable>', fix_styleable, text, flags=re.S)
        open(path, 'w', encoding='utf-8').write(text)
    for path in glob.glob(os.path.join(res, 'layout*', '*.xml')):
        text = open(path, encoding='utf-8').read()
        open(path, 'w', encoding='utf-8').write(text.replace('"@id/', '"@+id/'))


for aar in sorted(glob.glob(os.path.join(target, 'aar-files', '*.aar'))):
    out = os.path.join(target, 'aars', os.path.basename(aar)[:-4])
    shutil.rmtree(out, ignore_errors=True)
    with zipfile.ZipFile(aar) as z:
        z.extractall(out)
    for jar in [os.path.join(out, 'classes.jar')] + glob.glob(os.path.join(out, 'libs', '*.jar')):
        if os.path.exists(jar):
            extract_jar(jar)
    if os.path.isdir(os.path.join(out, 'res')):
        fix_res(os.path.join(out, 'res'))
