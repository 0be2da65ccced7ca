package app.util;

import java.io.File;

/**
     * Sums up the sizes and the count of the files in the cache directory and
     * records the modified time of each file.
     */
    class FileTrimTask implements Runnable {
        final ChatStateStore.Trimmer owner;

        FileTrimTask(ChatStateStore.Trimmer owner) {
            this.owner = owner;
        }

        @Override
        public void run() {
            int totalSize = 0;
            int newFileCount = 0;
            File[] files = owner.directory.listFiles();
            // listFiles returns null for a missing or unreadable directory, and the previous
            // totals then stay.
            if (files != null) {
                for (final File file : files) {
                    totalSize += owner.fileSize(file);
                    newFileCount++;
                    owner.lastModifiedMap.put(file, file.lastModified());
                }
                // Totals are published only after the loop, never as partial sums.
                owner.totalSize.set(totalSize);
                owner.fileCount.set(newFileCount);
            }
        }
    }
