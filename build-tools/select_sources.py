#!/usr/bin/env python3
"""Mirror the sources that are in the build into one directory that kotlinc and javac compile.

Every file under src/main/java and stubs/ is linked into the output directory, except those that
build-tools/left-out.txt names (a file, or a folder with a trailing /). Blank lines and text after
'#' are ignored; the README gives each entry's reason. stubs/robolectric/ holds Robolectric shadows,
which the tests compile.
"""
import os
import shutil
import sys


def main():
    base, listing, out = sys.argv[1], sys.argv[2], sys.argv[3]
    left_out = []
    for line in open(listing, encoding="utf-8"):
        entry = line.split("#", 1)[0].strip()
        if entry:
            left_out.append(entry)
    files, dirs = set(e for e in left_out if not e.endswith("/")), tuple(e for e in left_out if e.endswith("/"))
    shutil.rmtree(out, ignore_errors=True)
    count = 0
    for root in ("src/main/java", "stubs"):
        top = os.path.join(base, root)
        for dp, _, names in os.walk(top):
            for n in names:
                if not n.endswith((".kt", ".java")):
                    continue
                rel = os.path.relpath(os.path.join(dp, n), top)
                if root == "src/main/java" and (rel in files or rel.startswith(dirs)):
                    continue
                if root == "stubs" and rel.startswith("robolectric" + os.sep):
                    continue
                dest = os.path.join(out, rel)
                os.makedirs(os.path.dirname(dest), exist_ok=True)
                os.symlink(os.path.join(dp, n), dest)
                count += 1
    print("[select_sources] %d source files in the build, %d entries left out" % (count, len(left_out)))


if __name__ == "__main__":
    main()
