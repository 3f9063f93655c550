/*
 * Drives the camera flash as a torch, either steady or as an SOS blink. On API 23 and above it
 * switches torch mode through CameraManager. Below that it opens the legacy Camera, starts a
 * preview and sets the flash mode to torch. The manager, the open camera and the blink animator
 * persist across calls, so enableTorch and disableTorch cancel any blink first to stop its frames
 * from overriding them.
 */
package ads

import android.animation.ValueAnimator
import android.app.Activity
import android.content.Context
import android.hardware.Camera
import android.hardware.camera2.CameraManager
import android.os.Build
import android.view.View
import android.view.animation.LinearInterpolator
import com.calveto.sleepmelody.app.Logger

object Torch {
    private var cameraManager: CameraManager? = null
    private var camera: Camera? = null
    private var blinkAnimator: ValueAnimator? = null

    fun enableTorch(activity: Activity) {
        stopSosBlink()
        try {

            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The manager is taken from the first activity passed in and reused afterwards.
                if (cameraManager == null) cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val cameraId = "0"
                cameraManager?.setTorchMode(cameraId, true)
            } else {
                // Reuses a legacy camera that an SOS blink left open. disableTorch is what releases it.
                if (camera == null) camera = Camera.open()
                camera!!.startPreview()
                val p = camera!!.parameters
                p.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                camera!!.parameters = p
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    fun disableTorch() {
        stopSosBlink()
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                // A null manager means no enable call has reached this branch yet, so there is
                // nothing to switch off.
                if (cameraManager == null) return
                cameraManager?.setTorchMode("0", false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            try {
                if (camera != null) {
                    // Releasing the camera and clearing the field makes the next enable open a
                    // fresh camera.
                    camera!!.stopPreview()
                    camera!!.release()
                    camera = null
                }
            } catch (e: Exception) {

            }

        }
    }

    /**
     * Like enableTorch, this reuses an already open legacy camera, because it runs on every
     * blink frame.
     */
    private fun forceTorchOn(activity: Activity) {
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (cameraManager == null) cameraManager = activity.getSystemService(Context.CAMERA_SERVICE) as CameraManager
                val cameraId = "0"
                cameraManager?.setTorchMode(cameraId, true)
            } else {
                if (camera == null) {
                    camera = Camera.open()
                    camera!!.startPreview()
                }
                val p = camera!!.parameters
                p.flashMode = Camera.Parameters.FLASH_MODE_TORCH
                camera!!.parameters = p
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

    }

    private fun forceTorchOff() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                if (cameraManager == null) return
                cameraManager?.setTorchMode("0", false)
            } catch (e: Exception) {
                e.printStackTrace()
            }

        } else {
            if (camera == null) {
                return
            }
            // The camera stays open with its flash off, so the next lit frame's forceTorchOn only
            // has to change parameters.
            val p = camera!!.parameters
            p.flashMode = Camera.Parameters.FLASH_MODE_OFF
            camera!!.parameters = p
        }

    }

    fun startSosBlink(activity: Activity, view: View) {


        // A second call while the blink is running is ignored, so only one animator drives the
        // torch.
        if (blinkAnimator?.isRunning == true) {
            return
        }
        // With a linear interpolator over 1500 ms, the value roughly equals the number of
        // milliseconds into the cycle.
        blinkAnimator = ValueAnimator.ofInt(0, 1500)

        blinkAnimator?.repeatCount = ValueAnimator.INFINITE
        blinkAnimator?.duration = 1500
        blinkAnimator?.interpolator = LinearInterpolator()
        blinkAnimator!!.addUpdateListener { animation ->
            val animatedValue = animation.animatedValue as Int
            Logger.log("SOS", animatedValue.toString())
            // torch toggles every 125 ms during the first second, then stays off until the cycle repeats
            if (animatedValue / 125 % 2 == 0 && animatedValue < 1000) {
                forceTorchOn(activity)
                // The view's enabled state mirrors the torch.
                view.isEnabled = true
            } else {
                view.isEnabled = false
                forceTorchOff()
            }
        }
        blinkAnimator!!.start()
    }

    fun stopSosBlink() {
        // Cancelling stops further frames, so the torch keeps the state of the last frame until
        // enableTorch or disableTorch sets it.
        blinkAnimator?.cancel()
    }
}
