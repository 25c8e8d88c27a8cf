"""Makes the AARs' values readable by Debian's aapt (v1): <id name=".."/> becomes <item type="id" .../>,
a declare-styleable that names a framework attr takes no format of its own, and a layout may name
an id before the view that declares it."""
import glob, re, sys

for path in glob.glob(sys.argv[1] + "/*/res/values*/*.xml"):
    text = open(path, encoding="utf-8").read()
    fixed = re.sub(r"<id name=", '<item type="id" name=', text)
    fixed = re.sub(r'<attr format="[^"]*" name="android:', '<attr name="android:', fixed)
    if fixed != text:
        open(path, "w", encoding="utf-8").write(fixed)

for path in glob.glob(sys.argv[1] + "/*/res/layout*/*.xml"):
    text = open(path, encoding="utf-8").read()
    fixed = text.replace('"@id/', '"@+id/')
    if fixed != text:
        open(path, "w", encoding="utf-8").write(fixed)
