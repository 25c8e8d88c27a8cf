/*
 * Finds other hosts on the local IPv4 subnet and returns each one that answers as a LanDevice with
 * only its ip set. exec blocks on runBlocking while coroutines on the IO dispatcher probe each
 * last-octet value, at most 50 at a time. Each probe tries InetAddress.isReachable first and falls
 * back to the system ping command. Hits go into one list guarded by synchronized, and the scope is
 * cancelled after every probe has joined.
 */
package com.ke51.pos.task.runnable

import android.util.Log
import com.ke51.pos.model.bean.LanDevice
import com.ke51.pos.task.Task
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.joinAll
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import java.io.BufferedReader
import java.io.InputStreamReader
import java.net.Inet4Address
import java.net.InetAddress
import java.net.NetworkInterface
import java.net.SocketException
import java.util.concurrent.Semaphore

class ScanLanDeviceTask : Task<List<LanDevice>>() {
    /**
     * Milliseconds each host gets in isReachable before the ping fallback is tried.
     */
    val timeout = 1000
    /**
     * Number of semaphore permits in exec, so at most this many probes wait on the network at
     * once.
     */
    private val maxConcurrent = 50
    private val scope = CoroutineScope(Dispatchers.IO)


    override fun exec(): List<LanDevice> {
        return runBlocking {
            val result = ArrayList<LanDevice>()
            // With no non-loopback IPv4 address there is no subnet to scan, so an empty list is
            // returned.
            val localIp = getLocalIpAddress() ?: return@runBlocking result
            val ipParts = localIp.address ?: return@runBlocking result
            val semaphore = Semaphore(maxConcurrent)

            // The index becomes the last octet: for a local address ending in .23, the probes
            // cover .0 through .253 and skip .23.
            val jobs = (0 until 254).map { index->
                scope.launch {
                    semaphore.acquire()
                    Log.d("runScanUnit>>>>>>>>>>>", "exec() called");
                    // Each coroutine changes its own copy, because writing into the shared ipParts
                    // array would race with the other probes.
                    val ipBytes = ipParts.clone()
                    ipBytes[ipBytes.size - 1] = (index and 0xFF).toByte()
                    val hostAddress = InetAddress.getByAddress(ipBytes)

                    // 排除本机
                    if (hostAddress.hostAddress == localIp.hostAddress) {
                        // Every exit path releases its permit; a missed release would shrink the
                        // pool and could leave later probes waiting forever.
                        semaphore.release()
                        return@launch
                    }
                    val reachable = hostAddress.isReachable(timeout)
                    if (!reachable) {
                        // Sends one packet with a one-second deadline, giving a second chance to
                        // hosts that ignore isReachable.
                        val ping = ping(hostAddress.hostAddress, 1, 1)
                        if (!ping){
                            semaphore.release()
                            return@launch
                        }
                    }

                    Log.d("DeviceScanner", "$hostAddress is online.")
                    val device = LanDevice()
                    device.ip = hostAddress.hostAddress
                    // 多个协程并发写入
                    synchronized(result) {
                        result.add(device)
                    }
                    semaphore.release()
                }
            }

            jobs.joinAll() // 等待所有协程完成
            scope.cancel()

            result
        }
    }

    override fun onOffline() {

    }

    override fun onLoginSucceed() {
       
    }

    /**
     * Returns the first non-loopback IPv4 address in interface enumeration order, or null when
     * there is none or the enumeration throws SocketException.
     */
    fun getLocalIpAddress(): InetAddress? {
        try {
            val interfaces = NetworkInterface.getNetworkInterfaces()
            while (interfaces.hasMoreElements()) {
                val networkInterface = interfaces.nextElement()
                val addresses = networkInterface.interfaceAddresses
                for (address in addresses) {
                    val inetAddress = address.address
                    if (!inetAddress.isLoopbackAddress && inetAddress is Inet4Address) {
                        return inetAddress
                    }
                }
            }
        } catch (e: SocketException) {
            e.printStackTrace()
        }
        return null
    }

    /**
     * 判断当前IP是否在线
     * @param target IP地址
     * @param times ping包数量
     * @param timeOut 超时时间
     * @return 是否在线
     */
    fun ping(target: String, times: Int, timeOut: Int): Boolean {
        var result = false
        val buffer = StringBuilder()
        val command = String.format("ping -c %s -w %s %s", times, timeOut, target)
        try {
            val process = Runtime.getRuntime().exec(command)
            val i = process.waitFor()
            val input = process.inputStream
            val br = BufferedReader(InputStreamReader(input))
            var line: String?
            while (br.readLine().also { line = it } != null) {
                buffer.append(line)
            }
            val text = "ping result: $buffer"
            println(text)
            result = i == 0
        } catch (e: Exception) {
            e.printStackTrace()
        }
        return result
    }

}
