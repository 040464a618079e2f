package com.br.obdavo.Models;

/**
 * Every field is a String, including the price. The answer equals one of a to d, and question or
 * more may start with "pic" to hold an image URL.
 */
public class Question {
    private String id, question, a, b, c, d, answer, price, more;

    public Question(String id, String question, String a, String b, String c, String d, String answer, String price, String more) {
        this.id = id;
        this.question = question;
        this.a = a;
        this.b = b;
        this.c = c;
        this.d = d;
        this.answer = answer;
        this.price = price;
        this.more = more;
    }

    public String getId() {
        return id;
    }

    public String getQuestion() {
        return question;
    }

    public String getA() {
        return a;
    }

    public String getB() {
        return b;
    }

    public String getC() {
        return c;
    }

    public String getD() {
        return d;
    }

    public String getAnswer() {
        return answer;
    }

    public String getPrice() {
        return price;
    }

    public String getMore() {
        return more;
    }
}
