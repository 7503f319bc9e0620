/*
 * Holds a titled group of question-and-answer pairs: TITLE names the group and ItemList holds the
 * ItemListModel entries. Both are null until set.
 */
package com.braleria.properties.gettersetters;

import java.io.Serializable;
import java.util.ArrayList;

public class FaqDetails implements Serializable {

    String TITLE;
    private ArrayList<ItemListModel> ItemList;

    public ArrayList<ItemListModel> getItemList() {
        return ItemList;
    }

    public String getTITLE() {
        return TITLE;
    }

    /**
     * Stores the caller's list itself, so later changes to that list show through getItemList.
     */
    public void setItemList(ArrayList<ItemListModel> ItemList) {
        this.ItemList = ItemList;
    }

    public void setTITLE(String TITLE) {
        this.TITLE = TITLE;
    }


    /**
     * Holds one question and its answer. It is a static nested class, so it can be created without
     * an enclosing FaqDetails.
     */
    public static class ItemListModel implements Serializable {
        String Answer;
        String Question;

        public String getAnswer() {
            return Answer;
        }

        public String getQuestion() {
            return Question;
        }

        public void setAnswer(String Answer) {
            this.Answer = Answer;
        }

        public void setQuestion(String Question) {
            this.Question = Question;
        }
    }
}
