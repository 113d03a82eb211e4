#!/bin/sh
# Makes every generated binary asset under src/main/assets/res/ from the readable descriptions
# under tools/, and writes nothing else. Run by hand after editing a description, then commit the
# output:   sh tools/generate.sh
set -e
cd "$(dirname "$0")/.."
# UI packages (res/*.fui), their atlas pages and sounds, and the font (tools/ui/README.md)
python3 tools/ui/make_ui.py
# skeletons, their atlases and pages (tools/skeletons/README.md)
python3 tools/skeletons/make_skeletons.py
