/*
 * Holds a vertical list of statement lines, mirrored in statementViews and in the child views, and
 * tracks the active one so that typed, removed and restored tokens reach that line. A keyword
 * token typed on a plain assignment line turns it into, or inserts, an if, else, while, foreach or
 * function view, and nested blocks share this block's editor listener. Every child gets the same
 * click listener and its own drag listener: a long press lifts a line out and leaves an empty line
 * in its place, and a drop or a failed drag puts it back through dropView. init, clear and
 * removeStatementView each leave at least one line.
 */
package com.daltavik.ui.view.statement;

import android.content.ClipData;
import android.content.ClipDescription;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.DragEvent;
import android.view.View;
import android.view.ViewGroup;

import com.daltavik.interpreter.Program;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.ui.util.CopyHelper;
import com.daltavik.ui.util.DeviceInfo;
import com.daltavik.ui.view.editor.ProgramView;
import com.daltavik.ui.view.function.FunctionView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class BlockStatementView extends AbstractStatementView {
    /**
     * A sentinel for insertStatementViewAtPosition that means append at the end; any other value
     * is used directly as a list and child index.
     */
    public static final int END_POSITION = Integer.MAX_VALUE;
    private List<AbstractStatementView> statementViews;
    /**
     * The line that receives edits. It may point at a view no longer in statementViews, in which
     * case indexOf returns -1 and insertions fall back to the end.
     */
    private AbstractStatementView activeView;

    /**
     * Shared by every child line. It moves the highlight between children, reports the click
     * upward as a click on this whole block, and runs the long-press drag and paste logic.
     */
    private AbstractStatementView.OnStatementClickedListener onBlockStatementClickedListener =
            new AbstractStatementView.OnStatementClickedListener() {
                @Override
                public void onStatementClicked(AbstractStatementView v) {
                    // The previous line loses its highlight and cursor only when a different line
                    // is clicked, so clicking the active line again keeps its cursor.
                    if (activeView != null && activeView != v) {
                        activeView.unHighlightActiveView();
                        activeView.resetCursor();
                    }

                    activeView = v;
                    activeView.highlightActiveView();

                    if (onStatementClickedListener != null) {
                        onStatementClickedListener.onStatementClicked(BlockStatementView.this);
                    }

                    if (onProgramEditorListener != null) {
                        onProgramEditorListener.onCursorMoved();
                    }
                }

                @Override
                public void onStatementLongPressed(final AbstractStatementView v) {
                    // Long-pressing an empty line pastes the copied tokens into it through
                    // restoreTokens, provided something was copied.
                    if (v != null && v.isEmpty()) {
                        if (CopyHelper.getInstance().copiedData != null) {
                            activeView = v;
                            restoreTokens(CopyHelper.getInstance().copiedData);
                        }
                    } else if (v == null || v.getMeasuredWidth() <= DeviceInfo.getMaxTextureSize()) {

                        if (activeView != null && activeView != v) {
                            activeView.unHighlightActiveView();
                            activeView.resetCursor();
                        }

                        activeView = v;
                        activeView.highlightActiveView();

                        //setup drag data
                        ClipData.Item item = new ClipData.Item( Program.tokensToString(v.getTokens()));
                        String[] clipDescription = { ClipDescription.MIMETYPE_TEXT_PLAIN };
                        ClipData dragData = new ClipData(Program.tokensToString(v.getTokens()),
                                clipDescription,
                                item);

                        View.DragShadowBuilder shadowBuilder = new View.DragShadowBuilder(v);

                        // The view itself is passed as local state, so StatementDragListener can
                        // recover it from event.getLocalState() on every drop target.
                        v.startDrag(dragData, shadowBuilder, v, 0);

                        //replace the view with a new one
                        //create empty line
                        AssignmentStatementView emptyLine = new AssignmentStatementView(getContext());
                        // The lifted line is swapped for an empty line at the same position, and
                        // that empty line becomes activeView. A failed drag later restores the
                        // line at that spot.
                        replaceStatementView(v, emptyLine);

                        // Detaches v in case it still has a parent, so that dropView, which only
                        // accepts parentless views, can place it later.
                        ViewGroup owner = (ViewGroup) v.getParent();
                        if (owner != null) {
                            owner.removeView(v);
                        }
                        // These two fields let ACTION_DRAG_ENDED find the block and view to
                        // restore when no target accepted the drop.
                        originalBlock = BlockStatementView.this;
                        savedDraggedView = v;
                        if (onProgramEditorListener != null) {
                            onProgramEditorListener.onStartDragging(BlockStatementView.this);
                        }
                    }
                }

                @Override
                public void onStatementDropped(AbstractStatementView dropStatementView, AbstractStatementView droppedView) {
                    dropView(dropStatementView, droppedView);
                }
            };
    /**
     * The line being dragged. It is set at long press or on ACTION_DRAG_STARTED and cleared when
     * the drag ends.
     */
    private AbstractStatementView savedDraggedView;

    /**
     * A new instance is attached to each child line. It reacts only when the target is an
     * AssignmentStatementView and the drag carries a statement view, and returns false otherwise,
     * so no further drag events arrive at other targets.
     */
    private class StatementDragListener implements OnDragListener {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            boolean handled;
            if (v instanceof AssignmentStatementView && event.getLocalState() instanceof AbstractStatementView) {
                AbstractStatementView statementView = (AbstractStatementView) v;
                AbstractStatementView draggedView = (AbstractStatementView) event.getLocalState();
                switch (event.getAction()) {
                    case DragEvent.ACTION_DRAG_STARTED:
                        Log.i("DRAG", "ACTION_DRAG_STARTED");
                        // Other blocks receive ACTION_DRAG_STARTED as well, so they also record
                        // the dragged view, but only if none was set yet.
                        if (savedDraggedView == null) {
                            savedDraggedView = draggedView;
                        }
                        break;
                    case DragEvent.ACTION_DRAG_ENTERED:
                        Log.i("DRAG", "ACTION_DRAG_ENTERED");
                        statementView.highlightActiveView();
                        break;
                    case DragEvent.ACTION_DRAG_EXITED:
                        Log.i("DRAG", "ACTION_DRAG_EXITED");
                        statementView.unHighlightActiveView();
                        break;
                    case DragEvent.ACTION_DROP:
                        Log.i("DRAG", "ACTION_DROP :: " + event.getY());
                        dropView(statementView, draggedView);
                        break;
                    case DragEvent.ACTION_DRAG_ENDED:
                        Log.i("DRAG", "ACTION_DRAG_ENDED :: result = " + event.getResult() + " - savedDraggedView = " + savedDraggedView);
                        // Only a drag that no target accepted is restored, and only while the view
                        // is still parentless. Because every listening line receives
                        // ACTION_DRAG_ENDED, the parent check stops a second restore, and only the
                        // block that started the drag has originalBlock set.
                        if (event.getResult() == false && savedDraggedView != null && savedDraggedView.getParent() == null && originalBlock != null) {
                            dropView(originalBlock.getActiveView(), savedDraggedView);
                        }
                        // Clearing both fields after every drag stops a later drag from restoring
                        // an old view.
                        savedDraggedView = null;
                        originalBlock = null;
                        break;
                    default:
                        break;

                }
                handled = true;
            } else {
                handled = false;
            }
            return handled;
        }
    }

    /**
     * The block where the current drag started, or null outside a drag.
     */
    private BlockStatementView originalBlock;

    public BlockStatementView(Context context) {
        this(context, null);
    }

    public BlockStatementView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public BlockStatementView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void init() {
        setOrientation(VERTICAL);
        statementViews = new ArrayList<AbstractStatementView>();
        // A new block starts with one empty line, which is also the active line.
        addAssignmentStatementView();
    }

    /**
     * The concatenation of every line's tokens, in display order.
     */
    @Override
    public List<Token> getTokens() {
        List<Token> tokens = new ArrayList<Token>();
        for (AbstractStatementView s : statementViews) {
            tokens.addAll(s.getTokens());
        }
        return tokens;
    }

    @Override
    public List<Token> getActiveTokens() {
        List<Token> tokens = new ArrayList<Token>();
        for (AbstractStatementView s : statementViews) {
            if (s == activeView) {
                tokens.addAll(s.getActiveTokens());
                break;
            } else {
                tokens.addAll(s.getTokens());
            }
        }
        return tokens;
    }

    @Override
    public void addToken(Token token) {
        addTokenInternal(token, false);
    }

    @Override
    public void restoreToken(Token token) {
        addTokenInternal(token, true);
    }

    private void addTokenInternal(Token token, boolean restore) {
        // With no active line, the first line receives the token.
        if (activeView == null && !statementViews.isEmpty()) {
            activeView = statementViews.get(0);
        }

        // Conditional blocks and plain tokens go through the inherited addToken or restoreToken.
        // If the active view is of any other type, the token is dropped.
        if (activeView instanceof AbstractBlockWithConditionView) {
            super.highlightActiveView();
            if (restore) {
                super.restoreToken(token);
            } else {
                super.addToken(token);
            }
        } else if (activeView instanceof AssignmentStatementView) {
            // FUNCTION_DEFINITION starts a function view only on an empty line; on a non-empty
            // line it goes into the expression like any other token.
            if (token.type == Token.Type.IF || token.type == Token.Type.ELSE || token.type == Token.Type.WHILE ||
                    token.type == Token.Type.FOREACH ||
                    (token.type == Token.Type.FUNCTION_DEFINITION && activeView.isEmpty())) {
                // An empty line is replaced in place by the new construct. A non-empty line keeps
                // its content, and the construct is inserted next to it by addStatementView, which
                // also makes the construct active.
                if (activeView.isEmpty()) {
                    replaceStatementView(activeView, createStatementView(token.type));
                } else {
                    activeView.unHighlightActiveView();
                    addStatementView(token.type);
                }
                highlightActiveView();
            } else {
                super.highlightActiveView();
                if (restore) {
                    super.restoreToken(token);
                } else {
                    super.addToken(token);
                }
            }
        }
    }

    /**
     * Maps a keyword type to a new view instance. Any type other than the five handled cases
     * throws, so callers must filter the type first, as addTokenInternal does.
     */
    private AbstractStatementView createStatementView(Token.Type tokenType) {
        AbstractStatementView v;
        switch (tokenType) {
            case IF:
                v = new IfStatementView(getContext());
                break;
            case ELSE:
                v = new ElseStatementView(getContext());
                break;
            case WHILE:
                v = new WhileStatementView(getContext());
                break;
            case FOREACH:
                v = new ForeachStatementView(getContext());
                break;
            case FUNCTION_DEFINITION:
                v = new FunctionView(getContext());
                break;
            default:
                throw new IllegalStateException("Only IF/ELSE/WHILE/FOREACH types allowed in createStatementView");
        }
        return v;
    }

    private void addStatementView(Token.Type tokenType) {
        AbstractStatementView v = createStatementView(tokenType);

        addStatementView(v);
        activeView = v;
    }

    @Override
    public void removeToken() {
        // With no active line, the last line becomes active; an empty list makes this a no-op.
        if (activeView == null) {
            if (statementViews.isEmpty()) {
                return;
            } else {
                activeView = statementViews.get(statementViews.size() - 1);
                highlightActiveView();
            }
        }

        // Backspace at the start of a non-empty assignment line deletes nothing and only moves to
        // the line above. For example, with lines [A, B] and the cursor at the start of B, A
        // becomes active; on the first line nothing changes.
        boolean isCursorAtBeginningOfStatement = false;
        if (activeView instanceof AssignmentStatementView) {
            if (activeView.isCursorAtStartOfLine() && activeView.getTokens().size() > 0) {
                isCursorAtBeginningOfStatement = true;
            }
        }

        if (isCursorAtBeginningOfStatement) {
            //remove the line and go into the previous line
            int position = statementViews.indexOf(activeView);
            if (position > 0 && statementViews.size() > position - 1) {
                unHighlightActiveView();
                activeView = statementViews.get(position - 1);
            }
        } else if (activeView.isEmpty()) {
            unHighlightActiveView();
            removeStatementView(activeView);
        } else {
            activeView.removeToken();
        }
        highlightActiveView();
    }

    @Override
    public boolean nextBlock() {
        boolean nextBlockHandled = false;
        // Callers must have an active line. init and clear always set one.
        if (activeView == null) {
            throw new IllegalStateException("Active View cannot be null !");
        }

        unHighlightActiveView();
        nextBlockHandled = activeView.nextBlock();
        // When the child does not consume the move, a new empty line is inserted next to it and
        // becomes active. This method therefore always returns true, and the enclosing view's
        // nextBlock never sees false from it.
        if (nextBlockHandled == false) {
            //create a new statement
            addAssignmentStatementView();
            highlightActiveView();
            nextBlockHandled = true;
        } else {
            highlightActiveView();
        }

        return nextBlockHandled;
    }

    public void addAssignmentStatementView() {
        AssignmentStatementView v = new AssignmentStatementView(getContext());
        addStatementView(v);
        activeView = v;
    }

    public void addStatementView(AbstractStatementView v) {
        // Picks the insertion index relative to the active line. For example, with the active line
        // at index 2, a cursor at its start inserts at 2 (above it) and any other cursor inserts
        // at 3.
        int activeViewPosition = statementViews.indexOf(activeView);
        if (activeViewPosition < 0 || activeViewPosition >= statementViews.size()) {
            //add at end if previous view not found
            insertStatementViewAtPosition(v, END_POSITION);
        } else {
            //add below previous view or at current location if cursor at the left of the view
            int positionToInsert;
            if (activeView.isCursorAtStartOfLine()) {
                positionToInsert = activeViewPosition;
            } else {
                positionToInsert = activeViewPosition + 1;
            }
            insertStatementViewAtPosition(v, positionToInsert);
        }
    }

    private void insertStatementViewAtPosition(AbstractStatementView v, int position) {
        // Nested conditional blocks get this block's editor listener, so cursor and drag events
        // from any depth reach the same program editor.
        if (v instanceof AbstractBlockWithConditionView) {
            ((AbstractBlockWithConditionView) v).setOnProgramEditorListener(onProgramEditorListener);
        }
        v.setOnStatementClickedListener(onBlockStatementClickedListener);
        v.setOnDragListener(new StatementDragListener());
        v.setParentBlock(this);

        // statementViews and the child views are updated at the same index, which keeps list order
        // and display order in step.
        if (position != END_POSITION) {
            statementViews.add(position, v);
            addView(v, position);
        } else {
            statementViews.add(v);
            addView(v);
        }

        // activeView is still the previous line here, because callers assign the new view
        // afterwards, so it is the previous line's cursor that is reset.
        if (activeView != null) {
            activeView.resetCursor();
        }
    }

    public void addEmptyLineBelow() {
        // Does nothing when the last line is already an empty assignment line, so repeated calls
        // never stack several blank lines.
        if (!isLastLineAnEmptyLine()) {
            unHighlightActiveView();

            AssignmentStatementView v = new AssignmentStatementView(getContext());
            insertStatementViewAtPosition(v, END_POSITION);

            activeView = v;
            highlightActiveView();
            if (onProgramEditorListener != null) {
                onProgramEditorListener.onCursorMoved();
            }
        }
    }

    public void addEmptyLineAbove() {
        // Like addEmptyLineBelow, but at index 0, and guarded by whether the first line is an
        // empty assignment line.
        if (!isFirstLineAnEmptyLine()) {
            unHighlightActiveView();

            AssignmentStatementView v = new AssignmentStatementView(getContext());
            insertStatementViewAtPosition(v, 0);

            activeView = v;
            highlightActiveView();
            if (onProgramEditorListener != null) {
                onProgramEditorListener.onCursorMoved();
            }
        }
    }

    private boolean isLastLineAnEmptyLine() {
        // An empty list counts as ending in an empty line, and a conditional view at the end never
        // does.
        return statementViews.isEmpty() || (statementViews.get(statementViews.size() - 1) instanceof AssignmentStatementView &&
                statementViews.get(statementViews.size() - 1).isEmpty());
    }

    private boolean isFirstLineAnEmptyLine() {
        return statementViews.isEmpty() || (statementViews.get(0) instanceof AssignmentStatementView &&
                statementViews.get(0).isEmpty());
    }

    /**
     * The line before the removed one becomes active, or the new first line when the first line is
     * removed. When v was not found, activeView is left unchanged. An emptied block gets a new
     * line, which becomes active.
     */
    public void removeStatementView(AbstractStatementView v) {
        int position = statementViews.indexOf(v);

        statementViews.remove(v);
        removeView(v);

        if (position >= 0 && !statementViews.isEmpty()) {
            activeView = statementViews.get(Math.max(position - 1, 0));
            if (activeView != null) {
                activeView.resetCursor();
            }
        }

        if (statementViews.size() == 0) {
            addAssignmentStatementView();
        }
    }

    /**
     * Takes over oldView's index. If oldView is not in the list, it is still removed from the
     * children but newView is not inserted and activeView stays as it was.
     */
    public void replaceStatementView(AbstractStatementView oldView, AbstractStatementView newView) {
        int statementListSize = statementViews.size();
        int position = statementViews.indexOf(oldView);
        statementViews.remove(oldView);
        removeView(oldView);
        if (position >= 0 && position < statementListSize) {
            insertStatementViewAtPosition(newView, position);
            activeView = newView;
        }
    }

    @Override
    public AbstractStatementView getActiveView() {
        return activeView;
    }

    public void setActiveView(AbstractStatementView newActiveView) {
        this.activeView = newActiveView;
    }

    private ProgramView.ProgramEditorListener onProgramEditorListener;

    public void setOnProgramEditorListener(ProgramView.ProgramEditorListener onProgramEditorListener) {
        this.onProgramEditorListener = onProgramEditorListener;
    }

    public List<AbstractStatementView> getStatementViews() {
        return statementViews;
    }

    /**
     * With activeView missing from the list, indexOf gives -1, which matches only an empty list.
     */
    public boolean isLastViewActive() {
        int activeViewPosition = statementViews.indexOf(activeView);
        return activeViewPosition == statementViews.size() - 1;
    }

    /**
     * A block is never reported as having its cursor at the start, so addStatementView in an
     * enclosing block inserts new lines after it rather than before it.
     */
    @Override
    public boolean isCursorAtStartOfLine() {
        return false;
    }

    /**
     * Leaves one new empty line as the active line.
     */
    public void clear() {
        statementViews.clear();
        removeAllViews();
        addAssignmentStatementView();
    }

    @Override
    public boolean isEmpty() {
        // Once any line is non-empty or is a conditional block, the result stays false. The block
        // is empty only when every line is an empty assignment line, or when there are no lines.
        boolean isEmpty = true;
        for (AbstractStatementView statement : statementViews) {
            if (!isEmpty || !statement.isEmpty() || statement instanceof AbstractBlockWithConditionView) {
                isEmpty = false;
            } else {
                isEmpty = true;
            }
        }
        return isEmpty;
    }

    public void restoreTokens(Collection<Token> tokens) {
        Token.Type previousTokenType = null;
        for (Token token : tokens) {
            // An ELSE view has no condition and already activates its block, so the OPEN_BLOCK
            // after ELSE is skipped. After other tokens, END_STATEMENT, OPEN_BLOCK and CLOSE_BLOCK
            // each call nextBlock to move the cursor on.
            if (previousTokenType == Token.Type.ELSE && token.type == Token.Type.OPEN_BLOCK) {
                //ignore this token
            } else {
                if (token.type == Token.Type.END_STATEMENT || token.type == Token.Type.OPEN_BLOCK || token.type == Token.Type.CLOSE_BLOCK) {
                    nextBlock();
                } else {
                    restoreToken(token);
                }
            }
            previousTokenType = token.type;
        }
    }

    /**
     * Reports a click on this block and a cursor move, as if the user had clicked, so that
     * listeners refresh after a dragged line is deleted.
     */
    public void onViewDraggedDeleted() {
        //virtual click
        if (onStatementClickedListener != null) {
            onStatementClickedListener.onStatementClicked(BlockStatementView.this);
        }

        if (onProgramEditorListener != null) {
            onProgramEditorListener.onCursorMoved();
        }

    }

    public void dropView(AbstractStatementView statementView, AbstractStatementView draggedView) {
        // Only a parentless view is placed. This ignores a second drop of a view that is already
        // attached, such as one restored on ACTION_DRAG_ENDED.
        if (draggedView.getParent() == null) {
            activeView = statementView;
            unHighlightActiveView();
            // Dropping onto an empty assignment line replaces it. Otherwise statementView is made
            // active first, so addStatementView inserts the dragged view above it or below it
            // depending on its cursor.
            if (statementView instanceof AssignmentStatementView && statementView.isEmpty()) {
                replaceStatementView(statementView, draggedView);
            } else {
                addStatementView(draggedView);
            }

            activeView = draggedView;
            highlightActiveView();

            if (onStatementClickedListener != null) {
                onStatementClickedListener.onStatementClicked(BlockStatementView.this);
            }

            if (onProgramEditorListener != null) {
                onProgramEditorListener.onCursorMoved();
            }
        }
    }
}
