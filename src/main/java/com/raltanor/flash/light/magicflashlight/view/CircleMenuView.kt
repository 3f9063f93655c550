/*
 * Draws a rotatable ring of six pie-shaped sectors, each with an icon, around a round center
 * button, and turns touches into rotation, toggling or mode selection. One rotation value,
 * mDiffAngle, drives all of it: onDraw first derives the top sector from it, then paints sectors,
 * icons and the button at positions shifted by it. Touches flow through down, move and up. A down
 * records position and time, moves turn the drag into rotation, and an up either counts as a tap
 * or snaps the ring to the nearest sector. Rotations run as an animation whose end switches the
 * view on and reports the resulting mode to the MenuListener.
 */
package com.raltanor.flash.light.magicflashlight.view

import ads.BitmapScaler
import ads.DensityConverter
import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator
import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.LinearGradient
import android.graphics.Paint
import android.graphics.Path
import android.graphics.Point
import android.graphics.RectF
import android.graphics.Shader
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.LinearInterpolator
import com.raltanor.flash.light.magicflashlight.R
import com.calveto.sleepmelody.app.Logger
import java.util.HashMap
import kotlin.math.cos
import kotlin.math.sin

/**
 * All drawing and touch math share one frame: a square of mWidth pixels with its corner at (0,0)
 * and its center at (mWidth/2, mWidth/2).
 */
class CircleMenuView(context: Context, attr: AttributeSet) : View(context, attr) {
    /**
     * On/off state of the center button; it picks the selected sector's paint, the lit icons and
     * the button image, and every finished rotation sets it to true.
     */
    private var mEnable: Boolean = false
    private val mItems: Int = 6
    private var mMenuListener: MenuListener? = null
    /**
     * Latest down or move position; isLeft and isTop read it to decide which way a drag turns the
     * ring.
     */
    private var mCurX: Float = 0f
    private var mCurY: Float = 0f
    /**
     * Rotation in degrees added to every sector's start angle. It is never normalised, so it can
     * pass ±360, and readers reduce it with % or floorMod.
     */
    private var mDiffAngle: Int = 0
    /**
     * Position of the previous move event; each move measures its delta from here and then
     * overwrites it.
     */
    private var mLastX: Float = 0f
    private var mLastY: Float = 0f
    private val mWidth: Int = DensityConverter.dpToPx(context, 227f)
    private val mCenterWidth: Int = DensityConverter.dpToPx(context, 120f)
    private val mCenterIconWidth: Int = DensityConverter.dpToPx(context, 70f)

    private val mNormalPaint: Paint
    private val mSelPaint: Paint
    private val mInvalidPaint: Paint
    private val mBitmapPaint: Paint
    private val mCenterOnPaint: Paint
    private val mCenterOffPaint: Paint

    private var mAnim: ValueAnimator? = null

    private val mIconOn: Bitmap
    private val mIconOff: Bitmap
    /**
     * ON_ICON_IDS, OFF_ICON_IDS and MODES are matched by index: position i is sector i, counted
     * clockwise from item 0.
     */
    private val ON_ICON_IDS = arrayOf(R.mipmap.icon_flashlight_on, R.mipmap.icon_led_on, R.mipmap.icon_alert_on
            , R.mipmap.icon_warning_on, R.mipmap.icon_screen_on, R.mipmap.icon_sos_on)
    private val OFF_ICON_IDS = arrayOf(R.mipmap.icon_flashlight_off,
            R.mipmap.icon_led_off, R.mipmap.icon_alert_off, R.mipmap.icon_warning_off, R.mipmap.icon_screen_off,
            R.mipmap.icon_sos_off)
    /**
     * Sector order comes from this array, not from the FlashMode declaration order, which starts
     * with Sos; SelectMode looks modes up here, and updateMode lists them in the same order.
     */
    private val MODES = arrayOf(FlashMode.Light, FlashMode.Led, FlashMode.Police, FlashMode.Warn
            , FlashMode.Screen, FlashMode.Sos)
    private var mMode = FlashMode.Light
    private val ON_BITMAPS = ArrayList<Bitmap>()
    private val OFF_BITMAPS = ArrayList<Bitmap>()
    /**
     * With 6 items, each sector spans 60°. DEFAULT_ANGLE is then -90 - 30 = -120, which puts item
     * 0 selected at rest.
     */
    private val mOneAngle: Int = 360 / mItems
    private val DEFAULT_ANGLE: Int = -90 - mOneAngle / 2
    private var mSelectItem: Int = 0

    /**
     * Runs after the property initializers declared above it, so mWidth, the icon id arrays and
     * the bitmap lists already exist when initIcons fills them; those declarations must stay above
     * this block.
     */
    init {
        mDiffAngle = DEFAULT_ANGLE
        mNormalPaint = Paint()
        mNormalPaint.style = Paint.Style.FILL
        mNormalPaint.isAntiAlias = true
        mNormalPaint.color = Color.parseColor("#7F1DA0FA")

        mSelPaint = Paint()
        mSelPaint.style = Paint.Style.FILL
        mSelPaint.isAntiAlias = true
        // With a shader set, only the alpha of this color still takes effect, so the selected
        // sector shows its gradient at 0xCC alpha.
        mSelPaint.color = Color.parseColor("#CC1DA0FA")
        // Shader coordinates are view coordinates: the gradient runs from the top edge to the
        // center and is clamped to the second color below it.
        mSelPaint.shader = LinearGradient(0f, 0f, 0f, mWidth / 2f,
                intArrayOf(0xFF16EDE8.toInt(), 0xFF1DA0FA.toInt()), null, Shader.TileMode.CLAMP)

        mInvalidPaint = Paint()
        mInvalidPaint.style = Paint.Style.FILL
        mInvalidPaint.isAntiAlias = true
        mInvalidPaint.shader = LinearGradient(0f, 0f, 0f, mWidth / 2f,
                intArrayOf(0xFF00404D.toInt(), 0xFF00194D.toInt()), null, Shader.TileMode.CLAMP)

        mBitmapPaint = Paint()
        mBitmapPaint.style = Paint.Style.FILL
        mBitmapPaint.isAntiAlias = true

        val y = (mWidth - mCenterWidth) / 2f
        mCenterOnPaint = Paint()
        mCenterOnPaint.style = Paint.Style.FILL
        mCenterOnPaint.isAntiAlias = true
        // Both center gradients span exactly the center circle, from its top edge y to y +
        // mCenterWidth.
        mCenterOnPaint.shader = LinearGradient(0f, y, 0f, y + mCenterWidth,
                intArrayOf(0xFF16EDE8.toInt(), 0xFF1DA0FA.toInt()), null, Shader.TileMode.CLAMP)

        mCenterOffPaint = Paint()
        mCenterOffPaint.style = Paint.Style.FILL
        mCenterOffPaint.isAntiAlias = true
        mCenterOffPaint.shader = LinearGradient(0f, y, 0f, y + mCenterWidth,
                intArrayOf(0xFF00404D.toInt(), 0xFF00194D.toInt()), null, Shader.TileMode.CLAMP)

        mIconOn = BitmapScaler.scale(BitmapFactory.decodeResource(context.resources, R.mipmap.icon_on), mCenterIconWidth, mCenterIconWidth)
        mIconOff = BitmapScaler.scale(BitmapFactory.decodeResource(context.resources, R.mipmap.icon_off), mCenterIconWidth, mCenterIconWidth)

        initIcons()
    }

    private fun initIcons() {
        // 32 dp matches iconSize in drawIcons, which centers each bitmap by that size.
        val width = DensityConverter.dpToPx(context, 32f)

        for (resId in ON_ICON_IDS) {
            val icon = BitmapFactory.decodeResource(context.resources, resId)
            ON_BITMAPS.add(BitmapScaler.scale(icon, width, width))
        }
        for (resId in OFF_ICON_IDS) {
            val icon = BitmapFactory.decodeResource(context.resources, resId)
            OFF_BITMAPS.add(BitmapScaler.scale(icon, width, width))
        }
    }

    /**
     * calculateSelected must run first because drawArcs and drawIcons read mSelectItem, which
     * changes while mDiffAngle moves during drags and animations.
     */
    override fun onDraw(canvas: Canvas) {
        calculateSelected()
        drawArcs(canvas)
        drawIcons(canvas)
        drawSwitch(canvas)
    }

    private fun drawSwitch(canvas: Canvas) {
        val paint = if (mEnable) mCenterOnPaint else mCenterOffPaint
        canvas.drawCircle(mWidth / 2f, mWidth / 2f, mCenterWidth / 2f, paint)
        canvas.drawBitmap(if (mEnable) mIconOn else mIconOff,
                mWidth / 2f - mCenterIconWidth / 2, mWidth / 2f - mCenterIconWidth / 2, mBitmapPaint)
    }

    private fun drawArcs(canvas: Canvas) {
        val wave = DensityConverter.dpToPx(context, 2f)
        val center = mWidth / 2

        for (i in 0 until mItems ) {
            var paint: Paint? = null
            // Each sector starts slightly off the center so neighbouring sectors leave a gap
            val startX = sin((i * mOneAngle + mDiffAngle - DEFAULT_ANGLE) * Math.PI / 180) * wave + center

            val path = Path();
            // The apex sits wave pixels from the center along the sector's bisector: its angle
            // clockwise from straight up is i*60 + mDiffAngle + 120, the same direction as the
            // arc's middle at canvas angle i*60 + mDiffAngle + 30.
            path.moveTo(startX.toFloat(), (center - wave * cos((i * mOneAngle + mDiffAngle - DEFAULT_ANGLE) * Math.PI / 180)).toFloat())

            val oval = RectF()
            oval.left = 0f
            oval.top = 0f
            oval.right = mWidth.toFloat()
            oval.bottom = mWidth.toFloat()

            // Each arc starts 0.5° into its 60° slot and sweeps 59°, leaving 1° between
            // neighbours. At rest, with mDiffAngle -120, item 0 spans -119.5° to -60.5°, centered
            // on straight up.
            val angle = (i * mOneAngle + 0.5 + mDiffAngle % 360).toFloat()

            if (i == mSelectItem) {
                paint = if (mEnable) mSelPaint else mInvalidPaint
            } else {
                paint = mNormalPaint
            }

            // arcTo draws a line from the apex to the arc start, and close joins the arc end back
            // to the apex, forming a wedge.
            path.arcTo(oval, angle, (mOneAngle - 1).toFloat())
            path.close()

            canvas.drawPath(path, paint)
        }
    }

    private fun drawIcons(canvas: Canvas) {
        // Icons lie on the same bisector directions as the apexes, 29 dp in from the outer edge.
        val r = (mWidth / 2) - DensityConverter.dpToPx(context, 29f)
        val iconSize = DensityConverter.dpToPx(context, 32f)

        for (i in 0 until mItems) {
            val startX = sin((i * mOneAngle + mDiffAngle - DEFAULT_ANGLE) * Math.PI / 180) * r + mWidth / 2
            val startY = mWidth / 2 - cos((i * mOneAngle + mDiffAngle - DEFAULT_ANGLE) * Math.PI / 180) * r

            // The index must match the order of ON_ICON_IDS, OFF_ICON_IDS and MODES. The lit icon appears
            // only on the selected item while enabled.
            val bitmap = (if (i == mSelectItem && mEnable) ON_BITMAPS else OFF_BITMAPS)[i]
            canvas.drawBitmap(bitmap, (startX - iconSize / 2).toFloat(), (startY - iconSize / 2).toFloat(), mBitmapPaint)
        }
    }

    override fun onTouchEvent(event: MotionEvent): Boolean {
        // Touches during the snap animation are swallowed, except a down, so that the gesture's own
        // position and time are used once it ends. Returning true keeps the later move and up
        // events coming.
        if (mAnim?.isRunning == true && event.action != MotionEvent.ACTION_DOWN) {
            return true
        }

        when (event.action) {
            MotionEvent.ACTION_DOWN -> recordDown(event)
            MotionEvent.ACTION_MOVE -> startMove(event)
            MotionEvent.ACTION_UP -> finishMove(event)
        }

        return true
    }

    private fun finishMove(event: MotionEvent) {
        // A release within 200 ms of the down counts as a tap, however far the finger moved.
        if (System.nanoTime() - mDownTime <= 200000000) {
            applyClick(event)
            return
        }

        // floorMod keeps diff in 0..59 even for negative angles. For example, -100 gives 20, less
        // than half a sector, so the ring turns -20 to rest at -120; -85 gives 35 and turns +25 to
        // -60.
        val diff = Math.floorMod(mDiffAngle, mOneAngle)
        val resultDiff = if (diff < mOneAngle / 2) -diff else mOneAngle - diff

        startMoveAnim(fixAngle(resultDiff))
    }

    private fun fixAngle(diff: Int): Int {
        // Returns the turn that takes mDiffAngle to mDiffAngle + diff, truncated toward zero to a
        // multiple of mOneAngle. For example, mDiffAngle 10 with diff -5 targets 5, which
        // truncates to 0, so the result is -10.
        return (diff + mDiffAngle) - (diff + mDiffAngle) % mOneAngle - mDiffAngle
    }

    private fun applyClick(event: MotionEvent) {
        if (isClickSwitch(event)) {
            notifySwitchChange()
            postInvalidate()
            return
        }

        // Uses the last recorded down or move position rather than the up event. atan2 gives
        // -180..180 degrees and subtracting DEFAULT_ANGLE (-120) shifts that to -60..300. For
        // example, a tap straight right of the center gives 0 + 120 = 120, which is item 2.
        var angle = (Math.atan2((mCurY - (mWidth / 2).toFloat()).toDouble(), (mCurX - (mWidth / 2).toFloat()).toDouble()) * (180 / Math.PI)).toInt() - DEFAULT_ANGLE
        if (angle < 0) {
            angle += 360
        }
        // angle is now 0..359, so item is 0..5, a screen slot counted clockwise from the top
        // regardless of the current rotation.
        val item = (angle / 360.0 * mItems).toInt()
        Logger.log("AAA", "applyClick" + item)
        // Takes the shorter turn that brings that slot to the top: items 1 to 3 turn back by
        // item*60, so item 3 turns -180, while items 4 and 5 turn forward by 120 and 60.
        val diff = (if (item > mItems / 2) 360 - item * mOneAngle else -item * mOneAngle)
        startMoveAnim(fixAngle(diff))
    }

    private var mDownTime: Long = 0
    private fun isClickSwitch(event: MotionEvent): Boolean {
        val point = Point(mWidth / 2, mWidth / 2)
        val touch = Point(event.x.toInt(), event.y.toInt())
        // A tap strictly inside the center circle toggles the button instead of rotating the ring.
        return getDistance(point, touch) < mCenterWidth / 2
    }

    private fun getDistance(point: Point, point1: Point): Float {
        return Math.sqrt(Math.pow((point1.x - point.x).toDouble(), 2.0) +
                Math.pow((point.y - point1.y).toDouble(), 2.0)).toFloat()
    }

    private fun notifySwitchChange() {
        // Only this tap path calls onSwitchChanged; setEnable changes the state without telling
        // the listener.
        mEnable = !mEnable
        mMenuListener?.onSwitchChanged(mEnable)
    }

    private fun startMoveAnim(diff: Int) {
        Logger.log("aaaabbbb", "start:" + (mDiffAngle + diff))
        val startAngle = mDiffAngle

        mAnim = ValueAnimator.ofInt(0, diff)
        mAnim?.addUpdateListener(object : ValueAnimator.AnimatorUpdateListener {
            override fun onAnimationUpdate(animation: ValueAnimator) {
                val animAngle = animation.animatedValue as Int
                // The value is measured from the angle captured at start, so each frame sets an
                // absolute angle rather than adding a step.
                mDiffAngle = startAngle + animAngle

                postInvalidate()
            }
        })

        mAnim?.addListener(object : AnimatorListenerAdapter() {
            override fun onAnimationEnd(animator: Animator) {
                super.onAnimationEnd(animator)
                mDiffAngle = startAngle + diff
                Logger.log("aaaabbbb", "end, " + mDiffAngle)

                // Every completed rotation switches the view on, whether it came from a tap, a
                // snap after a drag or SelectMode, so notifyChangeSelected then always reports
                // onModeChanged.
                mEnable = true
                postInvalidate()
                notifyChangeSelected()

            }
        })
        mAnim?.interpolator = LinearInterpolator()
        // 5 ms per degree, so a 60° turn takes 300 ms. A zero turn still ends at once, and the end
        // listener runs.
        mAnim?.duration = Math.abs(diff) * 5L
        mAnim?.start()
    }

    private fun notifyChangeSelected() {
        calculateSelected()
        updateMode(mSelectItem)
        if (mEnable) {
            mMenuListener?.onModeChanged(mMode)
        }
    }

    fun updateMode(selectItem: Int) {
        Logger.log("ccccc", selectItem.toString())
        // Maps the top sector index in MODES order; any index outside 0..4 becomes Sos.
        when (mSelectItem) {
            0 -> mMode = FlashMode.Light
            1 -> mMode = FlashMode.Led
            2 -> mMode = FlashMode.Police
            3 -> mMode = FlashMode.Warn
            4 -> mMode = FlashMode.Screen
            else -> mMode = FlashMode.Sos
        }
    }

    fun calculateSelected() {
        // The sector under the top pointer, derived from the current rotation
        mSelectItem = Math.floorDiv(240 - mDiffAngle % 360, mOneAngle)

        if (mSelectItem < 0) {
            mSelectItem += mItems
        } else if (mSelectItem >= mItems) {
            mSelectItem -= mItems
        }
        Logger.log("startMoveAnim", "notifyChangeSelected, $mSelectItem")
    }

    private fun startMove(event: MotionEvent) {
        mCurX = event.x
        mCurY = event.y

        val deltaX = mCurX - mLastX
        val deltaY = mCurY - mLastY

        // Only the dominant axis counts, at 360° per mWidth pixels: with mWidth 600, a 30 px step
        // turns 18°. A step under mWidth/360 px truncates to 0° while mLastX/mLastY still advance.
        val isHorizontal = Math.abs(deltaX) > Math.abs(deltaY);
        val diff = if (isHorizontal) Math.abs(deltaX) else Math.abs(deltaY)
        val fixDiff = (diff / mWidth * 360).toInt()

        // The sign depends on which side of the center the finger is on, so the ring follows it.
        // Dragging right above the center, or down on the right half, raises mDiffAngle and turns
        // the sectors clockwise.
        if (isHorizontal) {
            if (isTop()) {
                mDiffAngle = if (deltaX > 0) mDiffAngle + fixDiff else mDiffAngle - fixDiff
            } else {
                mDiffAngle = if (deltaX > 0) mDiffAngle - fixDiff else mDiffAngle + fixDiff
            }
        } else {
            if (isLeft()) {
                mDiffAngle = if (deltaY > 0) mDiffAngle - fixDiff else mDiffAngle + fixDiff
            } else {
                mDiffAngle = if (deltaY > 0) mDiffAngle + fixDiff else mDiffAngle - fixDiff
            }
        }

        mLastX = mCurX
        mLastY = mCurY

        postInvalidate()

    }

    /**
     * Resetting mLastX/mLastY makes the first move measure from the down point, and mDownTime
     * starts the tap timer that finishMove checks.
     */
    private fun recordDown(event: MotionEvent) {
        mCurX = event.x
        mCurY = event.y
        mLastX = mCurX
        mLastY = mCurY
        mDownTime = System.nanoTime()
    }

    private fun isLeft(): Boolean {
        return mCurX < mWidth / 2f
    }

    private fun isTop(): Boolean {
        return mCurY < mWidth / 2f
    }

    fun setMenuListener(listener: MenuListener) {
        mMenuListener = listener
    }

    fun setEnable(mEnable: Boolean) {
        this.mEnable = mEnable
        postInvalidate()
    }

    fun getEnable(): Boolean {
        return mEnable
    }

    fun getMode(): FlashMode {
        return mMode
    }

    interface MenuListener {
        fun onSwitchChanged(isOpen: Boolean)
        fun onModeChanged(selected: FlashMode)
    }

    enum class FlashMode {
        Sos, Light, Led, Police, Warn, Screen
    }

    /**
     * diff is relative to the present mDiffAngle, so the target lands on top only if the wheel
     * rests with mMode there. For example, Light (0) to Screen (4) gives -240, which wraps to
     * +120, and from -120 the wheel ends at 0, which is item 4.
     */
    fun SelectMode(mode: FlashMode) {
        var from = MODES.indexOf(mMode);
        var to = MODES.indexOf(mode)
        mMode = mode
        var diff = (from - to) * mOneAngle
        // Keeps the turn within -180..180; exactly 180 stays positive.
        if (diff > 180) {
            diff -= 360
        } else if (diff < -180) {
            diff += 360
        }
        startMoveAnim(diff)
    }

    /**
     * Repeated digit sum by recursion: 38 gives 11, then 2. Inputs of 9 or less, negatives
     * included, return unchanged.
     */
    fun addDigits(num: Int): Int {
        if (num <= 9) {
            return num
        }
        var rest = num
        var sum = 0
        while (rest != 0) {
            sum += rest % 10
            rest /= 10
        }
        ShortestToChar("ssss", 's')
        intersection(intArrayOf(1, 2, 34, 5, 2), intArrayOf(13, 42, 234, 5, 23))
        return addDigits(sum)
    }

    /**
     * For each index, gives the distance to the nearest c: for example, "abab" with 'b' gives [1,
     * 0, 1, 0]. If c never occurs, entry i becomes i + 1, and an empty string gives an empty
     * array.
     */
    fun ShortestToChar(S: String, c: Char): IntArray {
        val result = IntArray(S.length)
        var last = -1
        for (i in 0 until S.length) {
            if (S[i] == c) {
                result[i] = 0
                if (last == -1) {
                    for (j in 0 until i) {
                        result[j] = i - j
                    }
                } else {
                    // Fill the gap between two matches from both ends
                    val half = (i - last) / 2
                    for (k in 1..half) {
                        result[last + k] = k
                        result[i - k] = k
                    }
                }
                last = i
            } else if (i == S.length - 1) {
                for (k in 1..(i - last)) {
                    result[last + k] = k
                }
            }
        }
        return result
    }

    /**
     * Returns each shared value once, because the map is keyed by value, in HashMap iteration
     * order. For example, [1, 2, 34, 5, 2] and [13, 42, 234, 5, 23] give [5].
     */
    fun intersection(nums1: IntArray, nums2: IntArray): IntArray {
        val map = HashMap<Int, Int>()
        for (num in nums1) {
            // 0 means the value was seen in nums1 only and 1 means it was also seen in nums2;
            // values found only in nums2 are never added.
            map[num] = 0
        }
        for (num in nums2) {
            if (map.containsKey(num)) {
                map[num] = 1
            }
        }
        val keys = map.keys
        val common = IntArray(map.keys.size)
        var count = 0
        for (key in keys) {
            if (map[key] == 1) {
                common[count] = key
                count++
            }
        }
        val result = IntArray(count)
        for (i in 0 until count) {
            result[i] = common[i]
        }
        return result
    }

}
