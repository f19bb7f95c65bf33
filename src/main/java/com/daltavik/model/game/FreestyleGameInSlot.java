/*
 * Stores a game placed in a numbered slot in freestyle_games_in_slots, and reports its size as a
 * count of statement-end and block tokens.
 */
package com.daltavik.model.game;

import com.daltavik.interpreter.lexer.Lexer;
import com.daltavik.interpreter.lexer.Token;
import com.daltavik.interpreter.parser.SyntaxException;
import com.daltavik.model.User;
import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

import java.util.Queue;

@DatabaseTable(tableName = "freestyle_games_in_slots")
public class FreestyleGameInSlot extends AbstractGame {

    /**
     * The column name is written inline here, not through a constant like the other fields.
     */
    @DatabaseField(columnName = "slot_index")
    private int slotIndex;

    private FreestyleGameInSlot() { // needed by ORM
    }

    public FreestyleGameInSlot(int slotIndex, String id, User author, String title, String sourceCode, String imageUrl) {
        super(id, author, title, sourceCode, imageUrl);
        this.slotIndex = slotIndex;
    }

    public int getSlotIndex() {
        return slotIndex;
    }

    public String lineCount() {
        String lineCount;
        try {
            // Only lexes the source and does not parse it. Each END_STATEMENT, OPEN_BLOCK and
            // CLOSE_BLOCK token counts once, so two statement ends inside one block give "4 lines
            // of code".
            Queue<Token> tokens = new Lexer().tokenize(getSourceCode());
            int count = 0;
            for (Token t : tokens) {
                if (t.type == Token.Type.END_STATEMENT || t.type == Token.Type.OPEN_BLOCK ||
                        t.type == Token.Type.CLOSE_BLOCK) {
                    ++count;
                }
            }
            lineCount = count + " lines of code";
        } catch (SyntaxException e) {
            e.printStackTrace();
            lineCount = "";
        }
        return lineCount;
    }
}
