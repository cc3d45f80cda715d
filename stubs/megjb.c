/* Stand-in for the carrier's native library megjb, which CmgameApplication loads: empty, so the load succeeds. */
