/*
 * Turns each event from a download flow into updates of the MutableState fields of a
 * DownloadViewModel, plus log lines. A finished event builds the archive list and counts zip
 * entries in every archive whose size matches the config. It then extracts those archives under
 * AppPaths.baseDir while reporting percent progress, and finally sets finishState. An error event
 * allows one retry per file name, tracked in retriedFiles and the two BooleanRef flags, which the
 * caller supplied and can read back. Progress, speed and file-written events clear a pending
 * retry, and emit returns Unit.INSTANCE without suspending.
 */
package unnamed;

import android.content.SharedPreferences;

import com.ralnetix.launcher.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.text.StringCharacterIterator;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import kotlin.NoWhenBranchMatchedException;
import kotlin.Unit;
import kotlin.collections.CollectionsKt;
import kotlin.coroutines.Continuation;
import kotlin.io.ByteStreamsKt;
import kotlin.jvm.internal.Ref.BooleanRef;
import kotlinx.coroutines.flow.FlowCollector;

public final class DownloadEventHandler implements FlowCollector<Object> {
    public final DownloadViewModel viewModel;
    /**
     * Number of gtapart entries added to archiveNames on the first finish; parts are numbered 1
     * through partCount, and zero or less adds none.
     */
    public final int partCount;
    /**
     * Archive file names, relative to AppPaths.baseDir, to unpack; the first finish appends
     * missing parts to this same list, so the caller sees the additions.
     */
    public final ArrayList archiveNames;
    /**
     * File names already retried once; shared with the caller and emptied when a progress, speed
     * or file-written event arrives while tryAgain is true.
     */
    public final ArrayList retriedFiles;
    /**
     * Name of the file this handler reports on; used in log lines and as the retry key in
     * retriedFiles.
     */
    public final String fileName;
    /**
     * Set to true together with restartRequested the first time an error arrives for fileName
     * while the network is up; emit never sets either back to false.
     */
    public final BooleanRef retryRequested;
    public final BooleanRef restartRequested;

    /**
     * Keeps each argument by reference, so writes to the lists and BooleanRefs are visible to
     * whoever built the handler.
     */
    public DownloadEventHandler(DownloadViewModel downloadViewModel, int partCount, ArrayList archiveNames, ArrayList retriedFiles, String fileName, BooleanRef retryRequested, BooleanRef restartRequested) {
        this.viewModel = downloadViewModel;
        this.partCount = partCount;
        this.archiveNames = archiveNames;
        this.retriedFiles = retriedFiles;
        this.fileName = fileName;
        this.retryRequested = retryRequested;
        this.restartRequested = restartRequested;
    }

    @Override
    public final Object emit(Object item, Continuation continuation) {
        // The cast throws ClassCastException for an item that is not a DownloadEvent.
        DownloadEvent event = (DownloadEvent) item;

        DownloadViewModel downloadViewModel = this.viewModel;
        MutableState detailText = downloadViewModel.detailText;
        MutableState progress = downloadViewModel.progress;
        MutableState unavailable = downloadViewModel.unavailable;
        MutableState tryAgain = downloadViewModel.tryAgain;
        if (event instanceof DownloadFinishedEvent) {
            SharedPreferences sharedPreferences = downloadViewModel.prefs;
            // Read before setFlag below, so it tells whether an earlier finish already happened;
            // it picks between adding every part and finishState 2 or 1.
            boolean alreadyFinished = sharedPreferences.getBoolean("FirstFinishDownload", false);
            ArrayList archives = this.archiveNames;
            if (!alreadyFinished) {
                int count = this.partCount;
                // Example: partCount 3 looks up gtapart1, gtapart2 and gtapart3 in the config and
                // adds each value not already in the list.
                if (1 <= count) {
                    int part = 1;
                    while (true) {
                        ConfigList config = MainActivity.config;
                        String archive = String.valueOf(config.partMap.get("gtapart" + part));
                        if (!archives.contains(archive)) {
                            archives.add(archive);
                        }
                        if (part == count) {
                            break;
                        }
                        part++;
                    }
                }
            }
            // Set before unpacking, so a later finish event takes the already-finished path even
            // if extraction below fails.
            downloadViewModel.setFlag("FirstFinishDownload");
            LogUtils.log("DownloadManager | Всё скачалось за: " + ((DownloadFinishedEvent) event).duration + " мс", false);

            downloadViewModel.statusText.setValue("Распаковка...");
            detailText.setValue("");
            progress.setValue(0);

            // first pass: count all entries so that the unpacking progress can be shown
            long totalEntries = 0L;
            // Counts entries so the second loop can turn its running count into a percentage; an
            // archive that fails any check here adds nothing to totalEntries.
            for (int index = 0; index < archives.size(); index++) {
                String archive = (String) archives.get(index);
                File archiveFile = new File(AppPaths.baseDir + "/" + archive);
                ConfigList config = MainActivity.config;
                Iterator iterator = config.partMap.entrySet().iterator();
                Map.Entry match = null;
                while (iterator.hasNext()) {
                    Map.Entry candidate = (Map.Entry) iterator.next();
                    String key = (String) candidate.getKey();
                    String value = (String) candidate.getValue();
                    // Reverse lookup: the first partMap key that names a part, not its size or md5
                    // entry, and whose value equals this archive name.
                    if (key.startsWith("gtapart") && !key.endsWith("size") && !key.endsWith("md5") && NullChecks.areEqual(value, archive)) {
                        match = candidate;
                        break;
                    }
                }
                String partKey = match != null ? (String) match.getKey() : null;
                if (partKey != null && archiveFile.exists()) {
                    String expectedSize = (String) MainActivity.config.partMap.get(partKey.concat("size"));
                    // Only a file whose length equals the configured size is counted;
                    // Long.parseLong runs outside the try, so a size value that is not a number
                    // throws NumberFormatException out of emit.
                    if (expectedSize != null && archiveFile.length() == Long.parseLong(expectedSize)) {
                        try {
                            ZipFile zipFile = new ZipFile(AppPaths.baseDir + "/" + archive);
                            int entryCount;
                            try {
                                Enumeration entries = zipFile.entries();
                                Iterator entryIterator = CollectionsKt.iterator(entries);
                                entryCount = 0;
                                while (entryIterator.hasNext()) {
                                    entryIterator.next();
                                    // If the int counter wraps to negative, this throws; the outer
                                    // catch logs it and the archive adds zero.
                                    if (++entryCount < 0) {
                                        throw new ArithmeticException("Count overflow has happened.");
                                    }
                                }
                            } catch (Throwable zipError) {
                                // On failure the zip goes to closeFinally with the error, which is
                                // then rethrown to the logging catch below.
                                LogUtils.closeFinally(zipFile, zipError);
                                throw zipError;
                            }
                            totalEntries += entryCount;
                            zipFile.close();
                        } catch (Throwable error) {
                            LogUtils.log("DownloadManager | counter entries: " + error.getMessage(), false);
                        }
                    }
                }
            }

            // second pass: unpack every verified archive
            long extractedEntries = 0L;
            // Repeats the same lookup and size check, so an archive is extracted only if it passes
            // the checks the counting loop used.
            for (int index = 0; index < archives.size(); index++) {
                String archive = (String) archives.get(index);
                File archiveFile = new File(AppPaths.baseDir + "/" + archive);
                ConfigList config = MainActivity.config;
                Iterator iterator = config.partMap.entrySet().iterator();
                Map.Entry match = null;
                while (iterator.hasNext()) {
                    Map.Entry candidate = (Map.Entry) iterator.next();
                    String key = (String) candidate.getKey();
                    String value = (String) candidate.getValue();
                    if (key.startsWith("gtapart") && !key.endsWith("size") && !key.endsWith("md5") && NullChecks.areEqual(value, archive)) {
                        match = candidate;
                        break;
                    }
                }
                String partKey = match != null ? (String) match.getKey() : null;
                if (partKey != null && archiveFile.exists()) {
                    String expectedSize = (String) MainActivity.config.partMap.get(partKey.concat("size"));
                    if (expectedSize != null && archiveFile.length() == Long.parseLong(expectedSize)) {
                        // A failure inside one archive is logged and the loop moves on to the next
                        // archive; entries already written stay on disk.
                        try {
                            detailText.setValue(archive);
                            // Names ending in cache.zip unpack straight into baseDir; every other
                            // archive goes into baseDir/texdb.
                            String destination = archive.endsWith("cache.zip") ? AppPaths.baseDir : AppPaths.baseDir + "/texdb";
                            LogUtils.log("DownloadManager | unZip start | archive: " + AppPaths.baseDir + '/' + archive + " | destinationFolder: " + destination, false);
                            ZipFile zipFile = new ZipFile(AppPaths.baseDir + '/' + archive);
                            try {
                                Enumeration entries = zipFile.entries();
                                Iterator entryIterator = CollectionsKt.iterator(entries);
                                while (entryIterator.hasNext()) {
                                    ZipEntry zipEntry = (ZipEntry) entryIterator.next();
                                    // Counted before the path check, so skipped entries still
                                    // advance the progress percentage.
                                    extractedEntries += 1L;
                                    InputStream inputStream = zipFile.getInputStream(zipEntry);
                                    try {
                                        // The check below appends File.separator to the
                                        // destination's canonical path, so an entry that resolves
                                        // to the destination folder itself is skipped as well.
                                        String targetPath = destination + '/' + zipEntry.getName();
                                        // entries whose path leaves the destination folder are not extracted
                                        if (new File(targetPath).getCanonicalPath().startsWith(new File(destination).getCanonicalPath() + File.separator)) {
                                            if (zipEntry.isDirectory()) {
                                                new File(targetPath).mkdirs();
                                            } else {
                                                // An archive may list nested files without entries for their folders.
                                                new File(targetPath).getParentFile().mkdirs();
                                                FileOutputStream fileOutputStream = new FileOutputStream(new File(targetPath));
                                                try {
                                                    // Copies in 8192-byte chunks; FileOutputStream opens
                                                    // without append, so an existing file at targetPath
                                                    // is overwritten.
                                                    ByteStreamsKt.copyTo(inputStream, fileOutputStream, 8192);
                                                } catch (Throwable outputError) {
                                                    LogUtils.closeFinally(fileOutputStream, outputError);
                                                    throw outputError;
                                                }
                                                fileOutputStream.close();
                                            }
                                        }
                                    } catch (Throwable inputError) {
                                        LogUtils.closeFinally(inputStream, inputError);
                                        throw inputError;
                                    }
                                    // Closes the entry's stream on the normal path; the catch
                                    // above closes it on failure.
                                    LogUtils.closeFinally(inputStream, null);
                                    // Example: 50 of 200 counted entries gives 50 / 200 * 100 =
                                    // 25; when nothing was counted the value stays 0 instead of
                                    // dividing by zero.
                                    int percent = totalEntries > 0L ? (int) ((float) extractedEntries / totalEntries * 100.0F) : 0;
                                    progress.setValue(percent);
                                }
                            } catch (Throwable zipError) {
                                LogUtils.closeFinally(zipFile, zipError);
                                throw zipError;
                            }
                            zipFile.close();
                            LogUtils.log("DownloadManager | unZip end | archive: " + AppPaths.baseDir + '/' + archive, false);
                        } catch (Throwable error) {
                            LogUtils.log("DownloadManager | Unzip catch: " + error.getMessage(), false);
                        }
                    }
                }
            }
            // Reached whether or not any archive failed, since each failure is caught per archive.
            downloadViewModel.downloadRunning = false;
            downloadViewModel.isDownloading.setValue(Boolean.FALSE);

            // 2 marks the first finish recorded in prefs, 1 any later one.
            downloadViewModel.finishState.setValue(!alreadyFinished ? 2 : 1);
        } else {
            boolean isError = event instanceof DownloadErrorEvent;
            ArrayList retried = this.retriedFiles;
            String name = this.fileName;
            if (isError) {
                MutableState networkAvailable = MainActivity.networkAvailable;
                // Only a value equal to Boolean.TRUE counts as connected; anything else takes the
                // no-network branch.
                if (NullChecks.areEqual(networkAvailable.getValue(), Boolean.TRUE)) {
                    // Only the first error for a given name requests a retry; a repeated error for
                    // the same name goes straight to the active-download check.
                    if (!retried.contains(name)) {
                        retried.add(name);
                        LogUtils.log("DownloadManager | Повторная попытка загрузки: " + name + " | it.message: " + ((DownloadErrorEvent) event).message, false);
                        this.retryRequested.element = true;
                        this.restartRequested.element = true;
                        tryAgain.setValue(Boolean.TRUE);
                    }
                    DownloadSpeedMeter downloader = downloadViewModel.downloader;
                    LogUtils.log("DownloadManager | downloadFiles: " + downloader.activeDownloads.size(), false);

                    // With no downloads left active, tryAgain is dropped and unavailable shown,
                    // even if a retry was requested just above.
                    if (downloader.activeDownloads.size() == 0) {
                        LogUtils.log("DownloadManager | Ошибка загрузки. Показываем кнопку повтора | downloadFiles: " + downloader.activeDownloads.size(), false);

                        downloader.resetProgress();

                        tryAgain.setValue(Boolean.FALSE);
                        unavailable.setValue(Boolean.TRUE);
                    }
                } else {
                    // Without network no retry is requested: progress is reset and the unavailable
                    // state shown directly.
                    LogUtils.log("DownloadManager | Нет интернета | Ошибка загрузки: ".concat(name), false);

                    DownloadSpeedMeter downloader = downloadViewModel.downloader;
                    downloader.resetProgress();

                    unavailable.setValue(Boolean.TRUE);
                    tryAgain.setValue(Boolean.FALSE);
                }
                LogUtils.log("DownloadManager | ErrorFile(" + name + ") | crash: " + downloadViewModel.crashed.getValue() + " | internet: " + networkAvailable.getValue() + " | tryAgain: " + tryAgain.getValue() + " | unavailable: " + unavailable.getValue(), false);

                LogUtils.log(((DownloadErrorEvent) event).message, false);
            } else {
                if (event instanceof DownloadMessageEvent) {
                    LogUtils.log(((DownloadMessageEvent) event).message, false);
                } else if (event instanceof DownloadProgressEvent) {
                    // Progress after a retry means it took effect: tryAgain is cleared and
                    // retriedFiles emptied, so each file may be retried once more later.
                    if (NullChecks.areEqual(tryAgain.getValue(), Boolean.TRUE)) {
                        tryAgain.setValue(Boolean.FALSE);
                        LogUtils.log("DownloadManager | очистка downloadFilesAgain", false);
                        retried.clear();
                    }
                    DownloadProgressEvent progressEvent = (DownloadProgressEvent) event;
                    int percent = progressEvent.progress;
                    LogUtils.log("DownloadManager | " + name + " | progress: " + percent + " | downloadSumSize: " + progressEvent.downloadSumSize + " | filesSumSize: " + progressEvent.filesSumSize, false);

                    progress.setValue(percent);
                } else if (event instanceof DownloadSpeedEvent) {
                    if (NullChecks.areEqual(tryAgain.getValue(), Boolean.TRUE)) {
                        tryAgain.setValue(Boolean.FALSE);
                        LogUtils.log("DownloadManager | очистка downloadFilesAgain", false);
                        retried.clear();
                    }
                    long speed = ((DownloadSpeedEvent) event).speed;
                    // Math.abs(Long.MIN_VALUE) stays negative, so that one value is mapped to
                    // Long.MAX_VALUE.
                    long absSpeed = speed == Long.MIN_VALUE ? Long.MAX_VALUE : Math.abs(speed);
                    String text;
                    // Below 1024 the raw value is shown in bytes, keeping its sign.
                    if (absSpeed < 1024L) {
                        text = speed + " B";
                    } else {
                        StringCharacterIterator units = new StringCharacterIterator("KMGTPE");
                        long scaled = absSpeed;
                        // Each pass shifts scaled down by 10 bits and moves units from K toward E
                        // while absSpeed exceeds the shifted threshold; 1536 passes no test and
                        // stays at K, while 3145728 passes once, reaching M with scaled 3072.
                        for (int shift = 40; shift >= 0 && absSpeed > 1152865209611504844L >> shift; shift -= 10) {
                            scaled >>= 10;
                            units.next();
                        }
                        // Divides by 1024 and restores the sign: scaled 1536 gives 1.5, scaled
                        // 3072 gives 3.0.
                        double value = scaled * Long.signum(speed) / 1024.0;
                        String oneDecimal = String.format("%.1f", Arrays.copyOf(new Object[]{value}, 1));
                        // Kilobyte values above 10 lose the decimal, so 20480 gives 20;
                        // String.format uses the default locale, and with a comma separator a
                        // trailing ,0 is removed, turning 3,0 into 3.
                        String number = (units.current() == 'K' && value > 10.0 ? String.format("%.0f", Arrays.copyOf(new Object[]{Double.valueOf(value)}, 1)) : oneDecimal).replace(",0", "");
                        // Example results: 1536 shows as 1.5 KB/сек and 20480 as 20 KB/сек.
                        text = String.format("%s %cB/сек", Arrays.copyOf(new Object[]{number, Character.valueOf(units.current())}, 2));
                    }
                    detailText.setValue(text);
                } else {
                    // Any event type not handled above throws NoWhenBranchMatchedException.
                    if (!(event instanceof FileWrittenEvent)) {
                        throw new NoWhenBranchMatchedException();
                    }
                    if (NullChecks.areEqual(tryAgain.getValue(), Boolean.TRUE)) {
                        tryAgain.setValue(Boolean.FALSE);
                        LogUtils.log("DownloadManager | очистка downloadFilesAgain", false);
                        retried.clear();
                    }
                    LogUtils.log("DownloadManager | " + name + " скачался за: " + ((FileWrittenEvent) event).duration, false);
                }
            }
        }
        // The event is handled completely before this return; emit never suspends.
        return Unit.INSTANCE;
    }
}
