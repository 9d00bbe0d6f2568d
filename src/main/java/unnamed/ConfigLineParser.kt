package unnamed

// The config-list line parser is MultiCaseCallback case 1.
typealias ConfigLineParser = MultiCaseCallback
