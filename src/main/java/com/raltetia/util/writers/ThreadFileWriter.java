/*
 * Pushes each clear and each write onto the supplied executor, so the calling thread only enqueues
 * work. Every task opens the file afresh and takes an exclusive file lock to keep out other
 * processes using the same file. It then truncates or writes, releases the lock, and closes the
 * channel and file. Writes reach the disk in the order the executor runs the tasks.
 */
package com.raltetia.util.writers;

import com.raltetia.util.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 多线程来做多进程的文件读写
 */
public class ThreadFileWriter extends AbsLogFileWriter {

    ExecutorService executorService = Executors.newSingleThreadExecutor();
    //写入模式0为覆盖写，1为追加
    private int logMode;

    /**
     * The executor passed here replaces the field's initial one. A logMode of 0 makes each write
     * replace the file's contents, and any other value appends.
     */
    public ThreadFileWriter(File logFile, ExecutorService executorService, int logMode) {
        super(logFile);
        this.executorService = executorService;
        this.logMode = logMode;
    }


    @Override
    public void cleanLog() {
        executorService.execute(new Runnable() {
            @Override
            public void run() {
                RandomAccessFile raf = null;
                FileChannel channel = null;
                FileLock lock = null;

                try {
                    raf = new RandomAccessFile(logFile, "rw");
                    channel = raf.getChannel();
                    // This lock blocks, so clearing waits until any other holder releases the
                    // file, whereas writes poll with tryLock.
                    lock = channel.lock();
                    raf.setLength(0);


                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (lock != null) {
                        try {
                            lock.release();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }

                    Util.close(channel);
                    Util.close(raf);

                }
            }

        });

    }

    @Override
    public void writeLog(String log) {
        // The newline is added before queueing, so each call lands on its own line.
        log += "\n";
        executorService.execute(new MyWriter(logFile.getPath(), log));
    }

    /**
     * 写日志的内部类，实现Runnable
     */
    private class MyWriter implements Runnable {

        //重试的次数
        int retryTime;
        //传递的要写入的内容
        String text;

        String fileName;

        public MyWriter(String fileName, String text) {
            this.fileName = fileName;
            this.text = text;
        }

        @Override
        public void run() {
            writeLog();
        }


        private void writeLog() {
            RandomAccessFile raf = null;
            FileChannel channel = null;
            FileLock lock = null;

            try {
                raf = new RandomAccessFile(fileName, "rw");
                channel = raf.getChannel();
                //多进程下尝试获取文件锁
                lock = channel.tryLock();
                // tryLock returns null while another process holds the lock. The whole
                // open-and-lock is then retried on this same thread after a one-second sleep, up
                // to five times. A waiting write therefore holds up later tasks on that executor
                // thread.
                if (lock == null && retryTime < 5) {
                    retryTime++;
                    try {
                        Thread.sleep(1000);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    writeLog();
                    // 重试已写入内容，不再重复写入
                    return;
                }
                // In overwrite mode the file is truncated under the lock first, so the seek below
                // lands at 0 and only this text remains.
                if (logMode == 0) {
                    raf.setLength(0);
                }
                raf.seek(raf.length());
                raf.write(this.text.getBytes("UTF-8"));
            } catch (IOException e) {
                e.printStackTrace();
            } finally {
                if (lock != null) {
                    try {
                        lock.release();
                    } catch (IOException e) {
                        e.printStackTrace();
                    }
                }

                Util.close(channel);
                Util.close(raf);
            }
        }
    }
}
