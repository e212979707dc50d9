# Stand-in of the build system: a sample gobuild target definition under
# MAINSRCROOT/support/gobuild/targets, for running the DownloadComponentDeps goal.
